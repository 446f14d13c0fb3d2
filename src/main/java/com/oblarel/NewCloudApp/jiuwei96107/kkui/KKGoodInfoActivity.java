/*
 * Builds the product screen from two sources: two WebViews load the detail and comment pages, and
 * one JSON request fills in the name, image, brief, price and the spec chips that affect the
 * price. A chip tap stores the chosen spec, the plus and minus buttons edit the quantity, and both
 * recompute the total through freshMoney. The spec, quantity, annotations and remaining properties
 * collected here go as extras to the next screen. The help button asks the server which chat
 * service to open.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.WokaoWebView;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.utils.NumberUtils;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（extra goodid，可带 fr）：加载 goodsfr.php?act=view，显示名称、图片、简介、价格、影响价格的规格和数量，
 * 详情与评价两个网页。“加入购物车”（flow_type "0"）和“立即购买”（"6"）登录后带上规格与数量进入
 * KKGoodInfoCalculationActivity，由它填写其余属性并提交。
 */
public class KKGoodInfoActivity extends BaseFragmentActivity {
    private ImageView goodImg;
    private TextView goodName, goods_brief, mobile_price_formart, label_attr_type1, money;
    private EditText number;
    private FlowLayout rl_attr_type1;
    /**
     * One inflated chip per price-affecting spec, kept for clearing highlights and for the
     * must-choose check.
     */
    private ArrayList<View> attrlist = new ArrayList<View>();
    /**
     * null until a chip is tapped; freshMoney then adds its price.
     */
    private JSONObject spec;//选中的规格
    /**
     * Base unit price from the response; it is 0 until the response arrives or when the field is
     * missing.
     */
    private double shop_price;
    /**
     * Empty until the response arrives, so a purchase started before then passes empty strings on.
     */
    private String str_goods_name = "", str_annotation_list = "", str_next = "";

    @Override
    protected void findViewById() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_goodinfo);
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        goodImg = (ImageView) findViewById(R.id.goodImg);
        goodName = (TextView) findViewById(R.id.goodName);
        goods_brief = (TextView) findViewById(R.id.goods_brief);
        mobile_price_formart = (TextView) findViewById(R.id.mobile_price_formart);
        label_attr_type1 = (TextView) findViewById(R.id.label_attr_type1);
        rl_attr_type1 = (FlowLayout) findViewById(R.id.rl_attr_type1);
        money = (TextView) findViewById(R.id.money);
        number = (EditText) findViewById(R.id.number);
        // All listed buttons share clickEvent, which switches on the view id.
        int[] buttons = {R.id.back, R.id.help, R.id.tv_good, R.id.tv_info, R.id.tv_comment, R.id.btn_add, R.id.btn_diss, R.id.addcart, R.id.buy};
        for (int id : buttons) {
            // clickEvent is a field initializer, so it already exists here even though it is
            // declared further down.
            findViewById(id).setOnClickListener(clickEvent);
        }
        String goodid = getIntent().getStringExtra("goodid");
        WokaoWebView webView = (WokaoWebView) findViewById(R.id.webview);
        WokaoWebView webView_comment = (WokaoWebView) findViewById(R.id.webview_comment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView_comment.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接都在本控件中打开
        webView.setWebViewClient(new WebViewClient());
        webView_comment.setWebViewClient(new WebViewClient());
        // The detail page gets token and currency as a POST form body, while the comment page is a
        // plain GET.
        String postData = "app_user_token=" + MyApplication.getId() + "&currency=" + MyApplication.getMoneyStyle();
        webView.postUrl(getString(R.string.address_base_kk) + "goodsfr.php?act=view_img&id=" + goodid, postData.getBytes());
        webView_comment.loadUrl(getString(R.string.address_base_kk) + "comment.php?id=" + goodid);
        kk_goodsfr(goodid);
    }

    /**
     * Loads the product JSON; every field on the product tab depends on this one response.
     */
    private void kk_goodsfr(String goodid) {
        String url = getString(R.string.address_base_kk) + "goodsfr.php?id=" + goodid + "&act=view";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("version_number", getString(R.string.version_number));
        params.put("app_type", "2");
        // fr comes from the launching intent and may be absent.
        params.put("fr", getIntent().getStringExtra("fr"));
        showCustomProgrssDialog();
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println("卡客商品信息:" + obj.toString());
                if (obj.optInt("error") == 0) {
                    try {
                        JSONObject jo_content = obj.getJSONObject("content");
                        JSONObject jo_goods_info = jo_content.getJSONObject("goods_info");
                        str_goods_name = jo_goods_info.optString("goods_name");
                        goodName.setText(str_goods_name);
                        goods_brief.setText(jo_goods_info.optString("goods_brief"));
                        // Hides the brief when the server sends it empty or not at all.
                        goods_brief.setVisibility(jo_goods_info.optString("goods_brief").equals("") ? View.GONE : View.VISIBLE);
                        MyApplication.getInstance().loadBitmaps_compress(goodImg, getString(R.string.url_pic) + jo_goods_info.optString("goods_img"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
                        mobile_price_formart.setText(jo_goods_info.optString("formated_shop_price"));
                        // Numeric price used for totals; the formatted string above is only for
                        // display.
                        shop_price = jo_goods_info.optDouble("shop_price", 0);
                        str_annotation_list = jo_goods_info.optString("str_annotation_list");
                        addSpecs(jo_content.getJSONArray("properties"));
                        // No spec is selected yet, so the first total is the unit price times the
                        // quantity field.
                        freshMoney();
                        // 其余属性不影响价格，交给下一步填写
                        str_next = new JSONObject().put("properties_arr_no_calculation", jo_content.getJSONArray("properties_arr_no_calculation")).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                }
                // Hidden after both the success and the server-error path.
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }

    /** 影响价格的规格（attr_type "1"）：单选，选中的加到单价上 */
    private void addSpecs(JSONArray properties) throws JSONException {
        for (int i = 0; i < properties.length(); i++) {
            // final so the chip's click listener can keep its own attribute.
            final JSONObject jo_attr = properties.getJSONObject(i);
            // Only attr_type "1" entries become chips, and an entry carrying the placeholder label
            // is skipped.
            if (!jo_attr.optString("attr_type").equals("1") || jo_attr.optString("label").equals("请选择")) {
                continue;
            }
            // Set for every chip added, so with several such attributes the last name is the one
            // shown.
            label_attr_type1.setText(jo_attr.optString("name"));
            // Inflating with the FlowLayout as parent but not attaching gives the view
            // MarginLayoutParams, which FlowLayout's casts need.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_kk_goodinfo_arrttype1_item_score, rl_attr_type1, false);
            ((TextView) view.findViewById(R.id.count)).setText(jo_attr.optString("label"));
            ((TextView) view.findViewById(R.id.money)).setText(jo_attr.optString("format_price"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every chip, then highlights the tapped one, so at most one is marked.
                    for (View cell : attrlist) {
                        cell.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
                    }
                    v.findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.kk_goodinfo_tag);
                    // The whole attribute object is kept: its price feeds freshMoney and its id
                    // goes to the next screen.
                    spec = jo_attr;
                    freshMoney();
                }
            });
            attrlist.add(view);
            // Added in response order, so chips flow left to right in the FlowLayout.
            rl_attr_type1.addView(view);
        }
        // With no qualifying attribute, the label and chip row are both hidden and toCalculation
        // skips the spec check.
        label_attr_type1.setVisibility(attrlist.size() == 0 ? View.GONE : View.VISIBLE);
        rl_attr_type1.setVisibility(attrlist.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /** 合计 =（单价 + 所选规格加价）× 数量 */
    private void freshMoney() {
        String mount = number.getText().toString();
        double price = shop_price + (spec == null ? 0 : spec.optDouble("price", 0));
        // e.g. shop_price 10.5, spec price 2 and quantity 3 give 37.5 before NumberUtils
        // formatting, then a currency code such as USD is appended; an empty quantity counts as 1.
        money.setText(NumberUtils.format(price * (mount.equals("") ? 1 : Integer.valueOf(mount)), 2) + MyApplication.getMoneyStyle());
    }

    /** 加入购物车（"0"）或立即购买（"6"）：先登录，数量至少 1，有规格时须选一个 */
    private void toCalculation(String flow_type) {
        // Without a token the login screen opens and nothing else happens, so the tap must be
        // repeated after login.
        if (MyApplication.getId().equals("")) {
            startActivity(new Intent(this, LoginEntryActivity.class));
            return;
        }
        // An empty or "0" quantity is corrected to 1 and the method stops, so the user taps again
        // to continue.
        if (number.getText().toString().equals("") || number.getText().toString().equals("0")) {
            number.setText("1");
            return;
        }
        // The toast names the attribute using the label text set in addSpecs.
        if (attrlist.size() > 0 && spec == null) {
            Toast.makeText(this, "请选择" + label_attr_type1.getText(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, KKGoodInfoCalculationActivity.class);
        // str_annotation_list and next are the raw strings saved from the response; next wraps
        // properties_arr_no_calculation in a JSON object.
        intent.putExtra("str_annotation_list", str_annotation_list);
        intent.putExtra("next", str_next);
        intent.putExtra("goodid", getIntent().getStringExtra("goodid"));
        intent.putExtra("number", number.getText().toString());
        // Passed as a String array holding zero or one spec id.
        intent.putExtra("spec", spec == null ? new String[0] : new String[]{spec.optString("id")});
        intent.putExtra("flow_type", flow_type);
        intent.putExtra("goodname", str_goods_name);
        startActivity(intent);
    }

    /** 商品 / 详情 / 评价：选中的标签变红并显示下划线与内容，提交栏只在商品页显示 */
    private void showTab(int k) {
        // The three arrays are parallel, so index k picks the tab, underline and page; e.g. k 1
        // shows the detail web page.
        int[] tabs = {R.id.tv_good, R.id.tv_info, R.id.tv_comment};
        int[] lines = {R.id.view_good, R.id.view_info, R.id.view_comment};
        int[] pages = {R.id.layout_good, R.id.layout_info, R.id.layout_comment};
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) findViewById(tabs[i])).setTextColor(i == k ? Color.RED : Color.BLACK);
            findViewById(lines[i]).setVisibility(i == k ? View.VISIBLE : View.INVISIBLE);
            findViewById(pages[i]).setVisibility(i == k ? View.VISIBLE : View.INVISIBLE);
        }
        findViewById(R.id.layout_submit).setVisibility(k == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.help:
                    getKefu();
                    break;
                case R.id.tv_good:
                    showTab(0);
                    break;
                case R.id.tv_info:
                    showTab(1);
                    break;
                case R.id.tv_comment:
                    showTab(2);
                    break;
                case R.id.btn_add:
                case R.id.btn_diss:
                    // Empty becomes 1, plus adds one, and minus subtracts one unless the value is
                    // "1"; e.g. "3" goes to 2 and "1" stays 1.
                    String n = number.getText().toString();
                    if (n.equals("")) {
                        number.setText("1");
                    } else if (v.getId() == R.id.btn_add || !n.equals("1")) {
                        number.setText((Integer.valueOf(n) + (v.getId() == R.id.btn_add ? 1 : -1)) + "");
                    }
                    // Runs after every plus or minus so the total follows the new quantity.
                    freshMoney();
                    break;
                case R.id.addcart:
                    toCalculation("0");
                    break;
                case R.id.buy:
                    toCalculation("6");
                    break;
                default:
                    break;
            }
        }
    };

    private void getKefu() {
        // On each help tap the server is asked, with no parameters, which chat service to use.
        RestClient.asyPost(this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                // kefu_type "1" opens the MQIntentBuilder chat with the saved service user name as
                // id and this product's name; any other value opens Unicorn's service activity.
                if (obj.optString("kefu_type").equals("1")) {//1美洽，其他七鱼客服
                    // The analytics event is logged only on the MQIntentBuilder path.
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-商品详情页", null);
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("user_id", MyApplication.getKefuUserName());
                    clientInfo.put("page", "商品详情页");
                    clientInfo.put("goods_name", str_goods_name);
                    clientInfo.put("order_id", "");
                    // The same clientInfo map is both set and pushed as an update.
                    startActivity(new MQIntentBuilder(KKGoodInfoActivity.this).setCustomizedId(MyApplication.getKefuUserName())
                            .setClientInfo(clientInfo).updateClientInfo(clientInfo).build());
                } else {
                    Unicorn.openServiceActivity(KKGoodInfoActivity.this, "卡客客服为您服务", new ConsultSource("", "", "custom information string"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads show the same timeout toast and open nothing.
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }
}
