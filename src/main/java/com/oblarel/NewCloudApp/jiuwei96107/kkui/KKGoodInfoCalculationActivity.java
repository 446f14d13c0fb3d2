/*
 * Builds a purchase form for one goods item and submits it as an add-to-cart request. init parses
 * the "next" JSON extra. Each attr_type "1" entry becomes a three-column grid of single-select
 * tiles, and each attr_type "3" entry becomes a labelled text field. On submit, the selected
 * tile's label and every field's text are collected into one map, posted to the add_to_cart2 step,
 * and the user is routed to the cart or payment screen. The tiles in attrlist carry tag "0"/"1" as
 * selection state, and the fields in attr3list carry their entry name as tag. The help icon
 * separately asks the server which support chat to open.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry the string extras goodname, str_annotation_list, next,
 * goodid, number and flow_type, and the string array extra spec. init and submission call methods
 * on most of these directly, so they must be present.
 */
public class KKGoodInfoCalculationActivity extends BaseFragmentActivity {
    /**
     * Set to the most recently created instance in onCreate and cleared in onDestroy.
     */
    public static KKGoodInfoCalculationActivity instance;
    private ImageView back;
    private ImageView help;
    private TextView helpsum;
    private TextView submit;
    private RelativeLayout rl_attr_type1;
    private LinearLayout rl_attr_type3;

    private LinearLayout rl_str_annotation_list;
    private TextView tv_str_annotation_list;

    private ArrayList<String> properties_attr1 = new ArrayList<String>();
    private ArrayList<String> properties_attr2 = new ArrayList<String>();
    private TextView label_attr_type1;
    /**
     * Tiles built from attr_type 1 values, in display order. Their tag "1" marks the chosen one.
     * Because the click handler clears every tag before setting one, at most one tile is "1" at a
     * time.
     */
    private ArrayList<View> attrlist = new ArrayList<>();
    private ArrayList<String> attrlist_spec1 = new ArrayList<>();

    /**
     * Text fields built from attr_type 3 entries. Each field's tag is its entry's name, which
     * becomes the key for its text in goods_attr2.
     */
    private ArrayList<EditText> attr3list = new ArrayList<>();

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    private String str_select;

    @Override
    protected void findViewById() {

    }

    /**
     * On API 21 and above, lays content out under a fully transparent status bar. On API 19–20, it
     * can only fall back to the translucent-status flag. Below 19, nothing changes.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout-fullscreen lets content draw behind the status bar, and layout-stable keeps
            // the reported insets from changing as bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_goodinfo_calculation);
        // Published before init runs, so other code can reach this screen while its views are
        // being built.
        instance = this;
        // Must follow setContentView, because every findViewById inside init looks up views from
        // the inflated layout.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped here so the static field does not keep a destroyed activity and its views
        // reachable.
        instance = null;

    }

    /**
     * Posts with no parameters to the kefu step. A kefu_type of "1" opens the MQIntentBuilder chat
     * screen, tagged with the user id, this page's name and the goodname extra. Any other value
     * opens the Unicorn service screen. Both failure callbacks show the same timeout toast.
     */
    private void getKefu() {
        RestClient.asyPost(KKGoodInfoCalculationActivity.this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                System.out.println("卡客客服类型" + responseBody.toString());
                if (responseBody.optString("kefu_type").equals("1"))//1美洽，其他七鱼客服
                {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-添加充值账户信息页", null);//AppsFlyer统计打开客服
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("user_id", MyApplication.getKefuUserName());
                    clientInfo.put("page", "添加充值账户信息页");
                    clientInfo.put("goods_name", getIntent().getStringExtra("goodname"));
                    clientInfo.put("order_id", "");
                    HashMap<String, String> clientInfoUpdate = new HashMap<String, String>();
                    clientInfoUpdate.put("user_id", MyApplication.getKefuUserName());
                    clientInfoUpdate.put("page", "添加充值账户信息页");
                    clientInfoUpdate.put("goods_name", getIntent().getStringExtra("goodname"));
                    clientInfoUpdate.put("order_id", "");
                    Intent intent = new MQIntentBuilder(KKGoodInfoCalculationActivity.this)
                            .setCustomizedId(MyApplication.getKefuUserName())
                            .setClientInfo(clientInfo)
                            .updateClientInfo(clientInfoUpdate)
                            .build();
                    startActivity(intent);
                } else {
                    Unicorn.openServiceActivity(KKGoodInfoCalculationActivity.this, "卡客客服为您服务", new ConsultSource("", "", "custom information string"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void init() {
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // The themed header background is loaded only when a theme id is set; otherwise the
        // layout's own background stays.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {//获取主题中心的头部背景
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getKefu();//获取客服类型并跳转
            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }
        );
        label_attr_type1 = (TextView) findViewById(R.id.label_attr_type1);
        rl_attr_type1 = (RelativeLayout) findViewById(R.id.rl_attr_type1);
        rl_attr_type3 = (LinearLayout) findViewById(R.id.rl_attr_type3);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(clickEvent);

        rl_str_annotation_list = (LinearLayout) findViewById(R.id.rl_str_annotation_list);
        tv_str_annotation_list = (TextView) findViewById(R.id.tv_str_annotation_list);
        // The note box is shown only for a non-empty str_annotation_list extra. The extra must
        // exist, since equals is called on it.
        if (!getIntent().getStringExtra("str_annotation_list").equals("")) {
            rl_str_annotation_list.setVisibility(View.VISIBLE);
            tv_str_annotation_list.setText(getIntent().getStringExtra("str_annotation_list"));
        } else {
            rl_str_annotation_list.setVisibility(View.GONE);
        }


        // A JSONException stops parsing where it occurs. Views already added stay on screen, and
        // later entries are skipped.
        try {
            //解析商品属性
            String next = getIntent().getStringExtra("next");
            // If "next" lacks properties_arr_no_calculation, getJSONArray throws before the loop,
            // and both attribute sections keep the visibility the layout gives them.
            JSONObject jsb = new JSONObject(next);
            JSONArray arr = jsb.getJSONArray("properties_arr_no_calculation");//不进行购物车计算的属性
            System.out.println("卡客properties_arr_no_calculation：" + arr.toString());


            // Counts tiles across all attr_type 1 entries, and so decides the grid height below.
            int count_1 = 0;//判断每行的数量来确定layout大小
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                // Each attr_type 1 entry overwrites the label text. With several such entries, the
                // last name is the one used as the goods_attr2 key at submission.
                if (item.optString("attr_type").equals("1")) {
                    JSONArray properties = item.getJSONArray("values");
                    label_attr_type1.setText(item.optString("name"));

                    JSONArray values_arr = new JSONArray();//去掉‘请选择’
                    for (int j = 0; j < properties.length(); j++) {
                        JSONObject item_values = properties.getJSONObject(j);
                        if (!item_values.optString("label").equals("请选择")) {
                            values_arr.put(item_values);
                        }
                    }

                    // Grid positions come from j over the filtered array, so the dropped
                    // placeholder options leave no gaps.
                    for (int j = 0; j < values_arr.length(); j++) {//请选择时不显示
                        JSONObject item_values = values_arr.getJSONObject(j);
                        View attrview_goodinfo = LayoutInflater.from(this).inflate(R.layout.activity_kk_goodinfo_arrttype12_item, null);
                        // Each tile is a third of the screen wide and a sixth of it high.
                        attrview_goodinfo.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width() / 3, MyApplication.getInstance().getScreen_width() / 6));
                        attrview_goodinfo.setX(MyApplication.getInstance().getScreen_width() / 3 * (j % 3));
                        System.out.println("卡客properties_arr_no_calculation valus dange：" + item_values.toString());
                        attrview_goodinfo.setY(MyApplication.getInstance().getTen_height() * 6 * (j / 3));
                        rl_attr_type1.addView(attrview_goodinfo);
                        count_1++;
                        RelativeLayout rl_bg = (RelativeLayout) attrview_goodinfo.findViewById(R.id.rl_bg);
                        rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
                        TextView count = (TextView) attrview_goodinfo.findViewById(R.id.count);
                        count.setText(item_values.optString("label"));
                        // The value's id becomes the view id, so it must parse as an integer. A
                        // non-numeric id throws NumberFormatException, which the JSONException
                        // handler does not catch.
                        attrview_goodinfo.setId(Integer.valueOf(item_values.optString("id")));
                        attrview_goodinfo.setTag("0");//设置未被选中的状态
                        attrlist.add(attrview_goodinfo);
                        // Gives single-choice behaviour: every tile is reset to the unselected
                        // background and tag "0", then only the clicked tile gets the selected
                        // look and tag "1".
                        attrview_goodinfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < attrlist.size(); i++) {
                                    View view = attrlist.get(i);
                                    RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                                    rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
                                    view.setTag("0");
                                }

                                RelativeLayout rl_bg = (RelativeLayout) v.findViewById(R.id.rl_bg);
                                rl_bg.setBackgroundResource(R.drawable.kk_goodinfo_tag);
                                v.setTag("1");//设置选中的状态
                            }
                        });
                    }
                }

                // Runs after each array entry is handled, so as soon as any tile exists, the first
                // tile is preselected. A later click moves the selection.
                if (attrlist.size() > 0) {
                    RelativeLayout rl_bg = (RelativeLayout) attrlist.get(0).findViewById(R.id.rl_bg);
                    rl_bg.setBackgroundResource(R.drawable.kk_goodinfo_tag);
                    attrlist.get(0).setTag("1");
                }

                //设置属性1的高度
                int count = count_1 % 3 == 0 && count_1 != 0 ? count_1 / 3 : count_1 / 3 + 1;
                // The row count rounds count_1 up to whole rows of three. For example, 7 tiles
                // give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, while 6 tiles give exactly 2. Zero tiles
                // compute one row, but the section is then hidden. The height of 6 × ten_height
                // per row matches the tiles' vertical step.
                rl_attr_type1.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getInstance().getScreen_width(), MyApplication.getInstance().getTen_height() * 6 * count));
                if (count_1 == 0) {
                    label_attr_type1.setVisibility(View.GONE);
                    rl_attr_type1.setVisibility(View.GONE);
                } else {
                    label_attr_type1.setVisibility(View.VISIBLE);
                    rl_attr_type1.setVisibility(View.VISIBLE);
                }

                // Each attr_type 3 entry adds one label-plus-input row. Its input is registered in
                // attr3list for validation and submission.
                if (item.optString("attr_type").equals("3")) {
                    View attrview_goodinfo = LayoutInflater.from(this).inflate(R.layout.activity_kk_goodinfo_arrttype3_item, null);
                    TextView label = (TextView) attrview_goodinfo.findViewById(R.id.label);
                    label.setText(item.optString("name"));

                    EditText msg = (EditText) attrview_goodinfo.findViewById(R.id.msg);
                    msg.setTag(item.optString("name"));
                    attr3list.add(msg);

                    // Rows are appended to the container in array order, below any added earlier.
                    rl_attr_type3.addView(attrview_goodinfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            boolean isSuccess = bundle.getBoolean("success");
        }
    }

    /**
     * Collects the form into a request for the add_to_cart2 step. It returns early, before any
     * network call, if an attr_type 3 field is empty.
     */
    private void kk_addCart_calculation() {//充值提交接口
        String url = getResources().getString(R.string.address_base_kk) + "flowfr.php?step=add_to_cart2";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("goods_id", getIntent().getStringExtra("goodid"));
        params.put("number", getIntent().getStringExtra("number"));
        // These three values are sent unchanged whatever the incoming flow_type extra is. The
        // extra only decides where the user goes after success.
        params.put("flow_type", "6");
        params.put("quick", "1");
        params.put("parent", "0");
        ArrayList<String> specss = new ArrayList<>();
        // The spec extra must be present, because its length is read directly. Its items are
        // copied in order into the list that is sent as spec.
        String[] specs = getIntent().getStringArrayExtra("spec");
        for (int i = 0; i < specs.length; i++) {
            specss.add(specs[i]);
        }
        String[] spec = specss.toArray(new String[specss.size()]);
        params.put("spec", specss);//规格

        Map<String, String> attrmap = new HashMap<String, String>();
        // Adds at most one entry: the selected tile's label, keyed by the current attribute
        // heading text.
        for (int i = 0; i < attrlist.size(); i++) {
            if (attrlist.get(i).getTag().equals("1")) {
                TextView textView = (TextView) attrlist.get(i).findViewById(R.id.count);
                attrmap.put(label_attr_type1.getText().toString(), textView.getText().toString());
            }
        }
        // The first empty field shows a toast and aborts. Because this happens before the progress
        // dialog appears, no dialog is left to hide.
        for (int i = 0; i < attr3list.size(); i++) {
            if (attr3list.get(i).getText().toString() == null || attr3list.get(i).getText().toString().equals("")) {
                Toast.makeText(this, "请填写所有信息", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Keys are entry names. Two attr_type 3 entries with the same name share one key,
                // and the later field's text wins.
                attrmap.put(attr3list.get(i).getTag().toString(), attr3list.get(i).getText().toString());
            }
        }

        params.put("goods_attr2", attrmap);
        params.put("spec1", new String[0]);
        System.out.println("卡客特殊添加购物车参数:" + params);
        // Shown only once validation has passed. Every success and failure path of the callback
        // hides it again.
        showCustomProgrssDialog();
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                System.out.println("卡客特殊添加购物车:" + responseBody.toString());
                // A non-zero error shows the server's message and opens nothing. Otherwise
                // routing depends only on the incoming flow_type extra: "0" opens the cart, and
                // any other value opens the payment page with flow_type "6".
                if (responseBody.optInt("error") != 0) {
                    Toast.makeText(getApplicationContext(), responseBody.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                    return;
                }
                // The flow_type extra must be present. This screen is not finished after
                // navigating, so it stays on the back stack.
                if (getIntent().getStringExtra("flow_type").equals("0")) {
                    Intent intent = new Intent(KKGoodInfoCalculationActivity.this, KKCartActivity.class);
                    intent.putExtra("flow_type", "0");
                    KKGoodInfoCalculationActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(KKGoodInfoCalculationActivity.this, KKPayWebViewActivity.class);
                    intent.putExtra("flow_type", "6");
                    KKGoodInfoCalculationActivity.this.startActivity(intent);
                }
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                // Both failure overloads behave the same: a network-failure toast, then the dialog
                // is dismissed.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

        });
    }

    /**
     * Shared handler that switches on the clicked view's id. init attaches it only to submit; back
     * has its own listener there.
     */
    private View.OnClickListener clickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back://返回
                    finish();
                    break;
                case R.id.submit://提交
                    // The submit case falls through into default, which only breaks, so the effect
                    // is the same as breaking here.
                    kk_addCart_calculation();
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the screen and consumes the key.
        // Repeats from a held key, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            KKGoodInfoCalculationActivity.this.finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }


}
