/*
 * Shows the detail page of a points-exchange item and lets a signed-in user pick a spec, fill in
 * free-text fields and set a quantity before moving on to exchange. init binds the views, wires
 * the three tabs and the two web views, then kk_goodsfr fetches the item named by the "goodid"
 * intent extra. From the reply it builds a tappable grid for type-1 properties and one input row
 * per type-3 property. Selection lives in view tags on the attrlist views ("1" selected, "0" not),
 * and each quantity or selection change recomputes the total through freshMoney from score_price.
 * The exchange button checks this state and hands it to KKScoreGoodSubmitActivity.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound in init rather than in the base class's findViewById hook, so every field below
 * stays null until onCreate has run init.
 */
public class KKScoreGoodInfoActivity extends BaseFragmentActivity{
    /**
     * Shows the item's image-detail page, loaded by a form POST in initwebview; it sits inside
     * layout_info, the second tab.
     */
    private WokaoWebView webView;
    /**
     * Shows the item's comment page, loaded by a plain GET in initwebview; it sits inside
     * layout_comment, the third tab.
     */
    private WokaoWebView webView_comment;
    private ImageView back,help;
    private TextView helpsum;
    /**
     * layout_submit holds the bottom action bar. initTab makes it visible only while the goods tab
     * is selected.
     */
    private RelativeLayout layout_submit,layout_comment,rl_promote,rl_djs,contain_moregames;
    private TextView goods_brief;//商品简介
    private TextView addcart;//加入购物车
    private TextView btn_add;//+1
    private TextView btn_diss;//-1
    private EditText number;//兑换数量
    private TextView money;//兑换所需总额
    private TextView nosell;
    private TextView price_promote;
    private TextView label_promote;
    private RelativeLayout rl_attr_type1,rl_price,rl_count;
    private LinearLayout rl_attr_type3,rl_link;
    private ScrollView layout_good;
    private TextView mobile_price_formart;  //兑换积分
    private TextView label_attr_type1;//规格名称
    /**
     * One inflated tile per type-1 option, in server order. Each tile's view id is the option id
     * and its tag is "0" or "1" for the selection, so the submit paths read the choice from here.
     */
    private ArrayList<View> attrlist = new ArrayList<View>();
    /**
     * Option labels kept parallel to attrlist by index; kk_addCart_calculation picks labels by the
     * same index as the selected tiles.
     */
    private ArrayList<String> attrlist_name = new ArrayList<String>();
    /**
     * One EditText per type-3 property, tagged with the property name, which is later joined to
     * the typed text as "name：value".
     */
    private ArrayList<EditText> attr3list = new ArrayList<EditText>();
    private String str_next="";
    /**
     * Points for a single unit, as the text of exchange_integral. It stays null until kk_goodsfr
     * succeeds, and freshMoney writes nothing while it is null or empty.
     */
    private String score_price;//单件所需积分

    private ImageView goodImg;
    private TextView goodName;
    private String str_money,str_goods_img,str_goods_name,str_goods_id,str_goods_brief;
    private String flow_type="0";
    private int count_moregames=0;

    private TextView tv_good,tv_info,tv_comment;
    private View view_good,view_info,view_comment;
    private LinearLayout layout_info;//商品详情

    private Boolean str_onsale =true;
    private Boolean str_haveqty =true;

    //秒杀
    private TextView second_day,lb_second_day,tv_second1,tv_second2,tv_second3,lb_sdqbj;
    /**
     * Countdown thread. onDestroy interrupts and drops it, so a running countdown stops updating
     * once the screen is gone.
     */
    Thread th;
    private ArrayList<String> list_spec = new ArrayList<String>();
    private ArrayList<String> list_spec1 = new ArrayList<String>();

    /**
     * Static handle to the live screen: set in onCreate and cleared in onDestroy, so callers must
     * expect null.
     */
    public static KKScoreGoodInfoActivity instance;
    /**
     * Seconds left in the flash-sale countdown. The handler lowers it by one per tick and never
     * below zero.
     */
    private int seckilltime = 0;
    /**
     * Gates the countdown. The handler changes seckilltime only while this is true, and onDestroy
     * resets it to false.
     */
    private Boolean isBeginseckill = false;//是否开始秒杀

    /**
     * Empty on purpose, because all lookups happen in init.
     */
    @Override
    protected void findViewById(){}


    /**
     * Lets content draw under the status bar. On API 21 and up the bar becomes fully transparent
     * with a stable full-screen layout; on API 19–20 only the translucent flag is available.
     */
    private void setStatusBarFullTransparent() {
        // The translucent flag is cleared first, because a translucent status bar would overlay a
        // dim scrim on top of the transparent colour set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * The content view must be set before init, because init looks up every view by id and would
     * get null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_scoregoodinfo);
        // Points at the most recently created instance of this screen until one is destroyed.
        instance=this;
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

    /**
     * Tears down in reverse of onCreate: clears the static handle, disables the countdown and
     * interrupts its thread so no more ticks reach the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        isBeginseckill = false;
        if(th !=null){
            th.interrupt();
            th = null;
        }
    }


    /**
     * Asks the server which support channel to use and opens it. Reply kefu_type "1" opens one
     * chat SDK with the user's support name and the current item; any other value, including a
     * missing field, opens the other SDK's service screen.
     */
    private void getKefu() {
        String url = getString(R.string.address_base_kk)+ "kake_info.php?step=kefu";
        RestClient.asyPost(this, url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println("卡客客服类型"+obj.toString());

                // optString yields "" for a missing key, so an absent kefu_type falls through to
                // the else branch rather than failing.
                if(obj.optString("kefu_type").equals("1")){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-积分商城商品页", null);
                    // 基本信息
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());// 用户Id
                    clientInfo.put("page", "积分商城商品页");
                    clientInfo.put("goods_name", str_goods_name);
                    clientInfo.put("order_id", "");

                    // The same keys are sent both as the initial client info and as an update, so
                    // the chat side holds the current page and item name either way.
                    HashMap<String, String> updateClientInfo = new HashMap<String, String>();
                    updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());// 用户Id
                    updateClientInfo.put("page", "积分商城商品页");
                    updateClientInfo.put("goods_name", str_goods_name);
                    updateClientInfo.put("order_id", "");


                    MQIntentBuilder meiQiaIntent=new MQIntentBuilder(KKScoreGoodInfoActivity.this);
                    Intent intent =meiQiaIntent.setCustomizedId(MyApplication.getInstance().getKefuUserName()).setClientInfo(clientInfo).updateClientInfo(updateClientInfo).build();

                    KKScoreGoodInfoActivity.this.startActivity(intent);
                }else{
                    ConsultSource source = new ConsultSource("", "","custom information string");
                    Unicorn.openServiceActivity(KKScoreGoodInfoActivity.this, // 上下文
                            "卡客客服为您服务", // 聊天窗口的标题
                            source // 指定咨询的技能组
                    );


                }

            }

            // Both failure overloads show the same timeout toast, since the async client calls one
            // or the other depending on whether the body parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Order matters: views are bound and listeners set first, then tabs, then web views, and the
     * detail request goes out last, because its callback writes into views found here.
     */
    private void init(){
        RelativeLayout layout_total = (RelativeLayout) findViewById(R.id.rl_layout);
        // A non-empty theme id means a downloaded theme is in use, so the title-bar background is
        // loaded from it; with an empty id the layout's own background stays.
        if(!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(layout_total, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png","ck_navBar_bg.png");
        }
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getKefu();
            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);
        back = (ImageView) findViewById(R.id.back);
        // back, addcart, btn_add and btn_diss share clickEvent, which tells them apart by view id.
        back.setOnClickListener(clickEvent);
        layout_submit = (RelativeLayout) findViewById(R.id.layout_submit);
        goods_brief = (TextView) findViewById(R.id.goods_brief);
        layout_good = (ScrollView) findViewById(R.id.layout_good);

        goodImg = (ImageView) findViewById(R.id.goodImg);
        goodName = (TextView) findViewById(R.id.goodName);
        mobile_price_formart = (TextView) findViewById(R.id.mobile_price_formart);
        label_attr_type1 = (TextView) findViewById(R.id.label_attr_type1);
        rl_attr_type1 = (RelativeLayout) findViewById(R.id.rl_attr_type1);
        rl_attr_type3 = (LinearLayout) findViewById(R.id.rl_attr_type3);
        webView = (WokaoWebView) findViewById(R.id.webview);

        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        tv_good = (TextView) findViewById(R.id.tv_good);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        view_good = (View) findViewById(R.id.view_good);
        view_info = (View) findViewById(R.id.view_info);
        view_comment = (View) findViewById(R.id.view_comment);
        layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);
        webView_comment = (WokaoWebView) findViewById(R.id.webview_comment);

        addcart = (TextView) findViewById(R.id.addcart);
        addcart.setOnClickListener(clickEvent);
        btn_add = (TextView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(clickEvent);
        btn_diss = (TextView) findViewById(R.id.btn_diss);
        btn_diss.setOnClickListener(clickEvent);
        number = (EditText) findViewById(R.id.number);
        money = (TextView) findViewById(R.id.money);

        contain_moregames = (RelativeLayout) findViewById(R.id.contain_moregames);
        rl_link = (LinearLayout) findViewById(R.id.rl_link);
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        nosell = (TextView) findViewById(R.id.nosell);
        rl_promote = (RelativeLayout) findViewById(R.id.rl_promote);
        price_promote = (TextView) findViewById(R.id.price_promote);
        rl_djs = (RelativeLayout) findViewById(R.id.rl_djs);
        label_promote = (TextView) findViewById(R.id.label_promote);

        second_day = (TextView) findViewById(R.id.second_day);
        lb_second_day = (TextView) findViewById(R.id.lb_second_day);
        tv_second1 = (TextView) findViewById(R.id.second_1);
        tv_second2 = (TextView) findViewById(R.id.second_2);
        tv_second3 = (TextView) findViewById(R.id.second_3);
        lb_sdqbj = (TextView) findViewById(R.id.lb_sdqbj);
        // The price label reads "消耗积分" (points spent), because this screen prices in points rather
        // than money.
        lb_sdqbj.setText("消耗积分");
        initTab();
        initwebview();
        kk_goodsfr();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            Boolean payResult =  bundle.getBoolean("success");
        }
    }
    private long lastClickTime=0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;



    /**
     * Loads the item and builds the option UI. The goods id comes from the "goodid" extra in the
     * URL, and token, currency, version and app type go as form fields. The progress dialog opened
     * here is closed on every callback path.
     */
    private void kk_goodsfr(){
        // --------------------------------------------------------------------------------------------------------
        //参数
        // --------------------------------------------------------------------------------------------------------
        String url = getResources().getString(R.string.address_base_kk) + "exchange.php?id="+getIntent().getStringExtra("goodid")+"&act=view";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency",MyApplication.getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type","2");
        // Shown before the request so the user cannot act on a half-filled page. The success and
        // both failure callbacks each hide it.
        showCustomProgrssDialog();
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println("卡客积分商品信息:"+obj.toString());
                // Only error 0 fills the page. For any other code the dialog is still closed, but
                // the views keep their layout defaults.
                if(obj.optInt("error")==0){
                    try {
                        // getJSONObject throws if "content" or "goods_info" is missing, which
                        // skips everything to the catch block; optString calls below just yield ""
                        // for missing keys.
                        JSONObject jo_content = obj.getJSONObject("content");
                        JSONObject jo_goods_info = jo_content.getJSONObject("goods_info");

                        //商品简介
                        if(!jo_goods_info.optString("goods_brief").equals("")){
                            goods_brief.setText(jo_goods_info.optString("goods_brief"));
                            goods_brief.setVisibility(View.VISIBLE);
                        }else{
                            goods_brief.setVisibility(View.GONE);
                        }
                        // Kept for the exchange button, which passes it on to the submit screen.
                        str_goods_brief = jo_goods_info.optString("goods_brief");

                        //商品图片
                        MyApplication.getInstance().loadBitmaps_compress(goodImg, getResources().getString(R.string.url_pic)+jo_goods_info.optString("goods_img"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
                        str_goods_img = getResources().getString(R.string.url_pic)+jo_goods_info.optString("goods_img");
                        //商品名称
                        System.out.println("卡客积分商品信息:"+jo_goods_info.optString("goods_name"));
                        goodName.setText(jo_goods_info.optString("goods_name"));
                        str_goods_name = jo_goods_info.optString("goods_name");

                        //商品价格
                        System.out.println("卡客积分商品信息:"+jo_goods_info.optString("exchange_integral"));
                        // Display text gets the "积分" suffix. Other code strips that suffix again
                        // with replace and trim to recover the bare number.
                        mobile_price_formart.setText(jo_goods_info.optString("exchange_integral")+"积分");
                        score_price = jo_goods_info.optString("exchange_integral");



                        //规格
                        JSONArray ja_attr = jo_content.getJSONArray("properties");
                        System.out.println("卡客积分商品信息ja_properties.length():"+ja_attr.length());
                        JSONArray  jo_arrtype3list=new JSONArray();
                        for (int i = 0; i < ja_attr.length(); i++) {
                            JSONObject jo_attr = ja_attr.getJSONObject(i);
                            // The spec label shows the name of the type-1 entries; with several,
                            // the last one seen wins.
                            if(jo_attr.optString("attr_type").equals("1")) {
                                label_attr_type1.setText(jo_attr.optString("name"));
                                JSONObject parent_arritem = ja_attr.getJSONObject(i);
                                // Entries labelled "请选择" are placeholders and get no tile.
                                if(!parent_arritem.optString("label").equals("请选择")){
                                    jo_arrtype3list.put(parent_arritem);
                                }

                            }
                            if(jo_attr.optString("attr_type").equals("3")) {
                                LayoutInflater layoutInflater = LayoutInflater.from(KKScoreGoodInfoActivity.this);
                                View view = layoutInflater.inflate(R.layout.activity_kk_goodinfo_arrttype3_item, null);
                                TextView tv_label = (TextView) view.findViewById(R.id.label);
                                tv_label.setText(jo_attr.optString("name"));
                                EditText et_msg = (EditText) view.findViewById(R.id.msg);
                                // The property name is stored as the tag so the submit code can
                                // pair each typed value with its name.
                                et_msg.setTag(jo_attr.optString("name"));
                                attr3list.add(et_msg);
                                rl_attr_type3.addView(view);

                            }
                            // Adds the type-3 container's current height once per property. The
                            // running scrollHeight is only printed after parsing.
                            scrollHeight = scrollHeight + rl_attr_type3.getHeight();
                        }

                        // Counts created tiles. It drives the grid's row count and whether the
                        // spec section is hidden.
                        int spec_count=0;
                        for (int i = 0; i < jo_arrtype3list.length(); i++) {
                            final JSONObject jo_attr1_value = jo_arrtype3list.getJSONObject(i);

                            LayoutInflater layoutInflater = LayoutInflater.from(KKScoreGoodInfoActivity.this);
                            // Tiles are placed by hand in a three-column grid: each is a third of
                            // the screen wide and a sixth of the screen wide tall.
                            View view = layoutInflater.inflate(R.layout.activity_kk_goodinfo_arrttype1_item_score, null);

                            view.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width()/3, MyApplication.getInstance().getScreen_width()/6));
                            // Column from i % 3. With a 1080-px screen, tile i=4 sits in column 1
                            // at x = 360 px.
                            view.setX(MyApplication.getInstance().getScreen_width() / 3 * (i % 3));
                            System.out.println("卡客商品aat y："+MyApplication.getInstance().getTen_height()+"///"+MyApplication.getInstance().getTen_height() /6* ((i)/3)+"///"+jo_attr1_value.optString("label"));
                            // Row from i / 3 times a row height of six ten_height units. Tile i=4
                            // is in row 1, so y = 6·ten_height.
                            view.setY(MyApplication.getInstance().getTen_height() * 6 * ((i) / 3));
                            rl_attr_type1.addView(view);
                            spec_count++;
                            RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                            rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);

                            TextView tv = (TextView) view.findViewById(R.id.count);
                            tv.setText(jo_attr1_value.optString("label"));
                            TextView price = (TextView) view.findViewById(R.id.money);
                            price.setText(jo_attr1_value.optString("format_price"));
                            // The option id becomes the view id, so it must parse as an integer;
                            // the submit paths send getId() back to the server as the spec id.
                            view.setId(Integer.valueOf(jo_attr1_value.optString("id")));
                            // Every tile starts unselected.
                            view.setTag("0");
                            attrlist.add(view);
                            // Added at the same index as the tile, keeping attrlist and
                            // attrlist_name aligned.
                            attrlist_name.add(jo_attr1_value.optString("label"));
                            // Single choice: a tap first resets every tile to the normal
                            // background and tag "0", then marks only the tapped one "1" with the
                            // highlighted background.
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    for (int i = 0; i < attrlist.size(); i++) {
                                        RelativeLayout rl_bg = (RelativeLayout) attrlist.get(i).findViewById(R.id.rl_bg);
                                        rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
                                        attrlist.get(i).setTag("0");
                                    }
                                    RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                                    //商品属性选择点击事件处理的背景特效
                                    rl_bg.setBackgroundResource(R.drawable.kk_goodinfo_tag);
                                    view.setTag("1");
                                    // Recomputes the total for the current quantity. freshMoney
                                    // takes the total from score_price and the quantity.
                                    freshMoney(jo_attr1_value.optString("format_price").replace(MyApplication.getInstance().getMoneyStyle(),"").trim(), number.getText().toString());
                                }
                            });
                        }
                        // With tiles present, the total is set once from the current quantity
                        // before any tile is tapped.
                        if(attrlist.size()>0){
                            freshMoney("", number.getText().toString());
                        }
                        // Rows are the tile count divided by three and rounded up: 6 tiles give 2
                        // rows, 7 give 3. With 0 tiles the else branch yields 1 row, but the
                        // section is hidden below.
                        int row =0;
                        if(spec_count%3==0&&spec_count!=0){
                            row=spec_count/3;
                        }else{
                            row=(spec_count/3)+1;
                        }

                        // The grid's height is set explicitly because the tiles are absolutely
                        // placed and would not otherwise size their container.
                        rl_attr_type1.setLayoutParams(new LinearLayout.LayoutParams(rl_attr_type1.getWidth(),
                                MyApplication.getInstance().getTen_height() *6* row));
                        scrollHeight = scrollHeight + MyApplication.getInstance().getTen_height() *6* row;

                        //标签信息没有时隐藏
                        if(spec_count==0){
                            label_attr_type1.setVisibility(View.GONE);
                            rl_attr_type1.setVisibility(View.GONE);
                        }else{
                            label_attr_type1.setVisibility(View.VISIBLE);
                            rl_attr_type1.setVisibility(View.VISIBLE);
                        }

                        // Without tiles the total comes straight from the base point price.
                        if (attrlist.size() == 0) {
                            freshMoney(mobile_price_formart.getText().toString().replace("积分", "").trim(), number.getText().toString());
                        }

                        // Price and quantity rows are revealed only after a parse that got this
                        // far.
                        rl_price.setVisibility(View.VISIBLE);
                        rl_count.setVisibility(View.VISIBLE);
                        System.out.println("卡客scroll height："+MyApplication.getInstance().getScreen_height()+"==="+scrollHeight);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("卡客JSONException："+e.toString());
                    }
                }
                // Runs for both error 0 and non-zero replies, so the dialog never stays open after
                // a response.
                hideCustomProgressDialog();
            }

            // Both failure overloads show the same network toast and close the dialog, whether or
            // not the body parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), KKScoreGoodInfoActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), KKScoreGoodInfoActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }

    /**
     * 刷新价格
     * mount-兑换数量
     * ***/
    private void freshMoney(String price,String mount) {
        // The total is score_price times the quantity, formatted with 0 decimals and given the
        // "积分" suffix. An empty quantity counts as 1. For example, score_price "150" and quantity
        // "3" show "450积分". Nothing is written while score_price is null or empty.
        if(mount.equals("")||mount==null){
            if (score_price != null && !score_price.equals("")) {
                money.setText(NumberUtils.format(Double.valueOf(score_price) * 1,0)+"积分");
            }
        }else{
            if (score_price != null && !score_price.equals("")) {
                money.setText(NumberUtils.format(Double.valueOf(score_price) * Integer.valueOf(mount),0)+"积分");
            }
        }
    }

    /**
     * Posts a JSON add-to-cart request with OkHttp. Any empty type-3 field stops it with a toast
     * before anything is sent. On reply error 0 it opens the cart.
     */
    private void kk_addCart(){
        //----------------OkHttp版本
        String url = getResources().getString(R.string.address_base_kk)+ "flowfr.php?step=add_to_cart";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_user_token", MyApplication.getId());
            jsonObject.put("currency", MyApplication.getMoneyStyle());
            jsonObject.put("version_number", getResources().getString(R.string.version_number));
            jsonObject.put("app_type", "2");

            // Same goods id the detail request used, taken from the "goodid" extra.
            jsonObject.put("goods_id", getIntent().getStringExtra("goodid"));
            jsonObject.put("number", number.getText().toString());
            // This path always sends flow type "0"; kk_addCart_calculation sends "6" for its own
            // flow.
            jsonObject.put("flow_type", "0");
            JSONArray jsonArray=new JSONArray();
            // spec lists the view ids of tiles tagged "1"; because selection is single, it has at
            // most one entry.
            for (int i = 0; i < attrlist.size(); i++) {
                if (attrlist.get(i).getTag().equals("1")) {
                    jsonArray.put(attrlist.get(i).getId() + "");
                }
            }
            JSONArray jsonArray2=new JSONArray();
            // Each type-3 value is required. The return inside try leaves the method before the
            // dialog opens or any request is made.
            for (int k = 0; k < attr3list.size(); k++) {
                if (attr3list.get(k).getText().toString() == null || attr3list.get(k).getText().toString().equals("")) {
                    Toast.makeText(this, "请填写所有信息", Toast.LENGTH_LONG).show();
                    return;
                }
                // The full-width colon matches the "name：value" format used by clickEvent.
                jsonArray2.put(attr3list.get(k).getTag().toString() + "：" + attr3list.get(k).getText().toString());
            }
            jsonObject.put("spec", jsonArray);
            jsonObject.put("spec1", jsonArray2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("卡客添加购物车参数:"+jsonObject);
        showCustomProgrssDialog();
        // The body is the JSON object's text with a UTF-8 JSON media type, unlike the form-encoded
        // posts elsewhere in this class.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the call off the main thread, and OkHttp invokes these callbacks on its own
        // worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Toast.makeText(KKScoreGoodInfoActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            // The cart opens only when the reply parses and error is 0. For other codes, or text
            // that is not JSON, just the dialog is closed.
            @Override public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println("卡客普通添加购物车:" + str);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    if (obj.optInt("error") == 0) {
                        KKScoreGoodInfoActivity.this.startActivity(new Intent(KKScoreGoodInfoActivity.this, KKCartActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideCustomProgressDialog();
            }
        });
    }

    /**
     * Form-posts a quick-buy add (flow_type "6", quick "1", parent "0") with the selected tile ids
     * as spec and their labels as spec1. On any successful HTTP reply it opens the pay web view
     * with flow_type "6".
     */
    private void kk_addCart_calculation(){
        String url = getResources().getString(R.string.address_base_kk)+ "flowfr.php?step=add_to_cart2";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type","2");
        params.put("goods_id", getIntent().getStringExtra("goodid"));
        params.put("number",number.getText().toString());
        params.put("flow_type","6");
        params.put("quick","1");
        params.put("parent","0");
        ArrayList<String> list = new ArrayList<String>();
        // Collects ids of tiles tagged "1"; the loop over attrlist_name below picks their labels
        // by the same index.
        for (int i = 0; i < attrlist.size(); i++) {
            if(attrlist.get(i).getTag().equals("1")){
                list.add(attrlist.get(i).getId() + "");
            }
        }
        String[] spec = new String[list.size()];
        spec = list.toArray(spec);
        params.put("spec", spec);


        ArrayList<String> list1= new ArrayList<String>();
        for (int i = 0; i < attrlist.size(); i++) {
            if(attrlist.get(i).getTag().equals("1")){
                list1.add(attrlist_name.get(i));
            }
        }
        String[] spec1 = new String[list1.size()];
        spec1 = list1.toArray(spec1);
        params.put("spec1", spec1);
        // goods_attr2 is sent as an empty list.
        ArrayList<String> list2 = new ArrayList<String>();
        String[] goods_attr2 = new String[list2.size()];
        goods_attr2 = list2.toArray(goods_attr2);
        params.put("goods_attr2", list2);
        System.out.println("卡客特殊添加购物车参数:"+params);
        showCustomProgrssDialog();
        // The success handler does not check the reply's error field; any JSON reply leads to the
        // pay screen.
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println("卡客特殊添加购物车:"+obj.toString());
                Intent Intent_submit =new Intent(KKScoreGoodInfoActivity.this, KKPayWebViewActivity.class);
                Intent_submit.putExtra("flow_type", "6");
                KKScoreGoodInfoActivity.this.startActivity(Intent_submit);
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), KKScoreGoodInfoActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), KKScoreGoodInfoActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }



    /**
     * Shared handler for back, the exchange button and the quantity steppers, dispatched by view
     * id.
     */
    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(final View v)
        {
            switch (v.getId()) {
                case R.id.addcart:
                    // An empty user id means not signed in, so the login screen opens instead of
                    // exchanging.
                    if(MyApplication.getInstance().getId().equals("")){
                        startActivity(new Intent(KKScoreGoodInfoActivity.this, LoginEntryActivity.class));
                    }else{
                        // An empty or "0" quantity is reset to "1" and the tap ends, so the user
                        // has to tap again to go on.
                        if (number.getText().toString() == null || number.getText().toString().equals("") || number.getText().toString().equals("0")) {
                            number.setText("1");
                            return;
                        }else{

                            // Refreshes the total just before it is read back from the money view
                            // into the exchange_integral extra.
                            freshMoney(mobile_price_formart.getText().toString().replace("积分", "").trim(), number.getText().toString());

                        }
                        ArrayList<String> list = new ArrayList<String>();
                        ArrayList<String> list1 = new ArrayList<String>();
                        ArrayList<String> list2 = new ArrayList<String>();
                        // When tiles exist, one must be selected. Otherwise the spec label text is
                        // toasted as a prompt and the tap ends.
                        if(attrlist.size()>0){
                            Boolean bl_specisnull = false;
                            for (int i = 0; i < attrlist.size(); i++) {
                                if (attrlist.get(i).getTag().equals("1")) {
                                    TextView count = (TextView) attrlist.get(i).findViewById(R.id.count);
                                    TextView money = (TextView) attrlist.get(i).findViewById(R.id.money);
                                    // lsit_msg lines for tiles read "label：price"; list1 collects
                                    // the matching tile ids as spec ids.
                                    list.add(count.getText().toString() + "：" + money.getText().toString());
                                    list1.add(attrlist.get(i).getId() + "");
                                    bl_specisnull = true;
                                }
                            }
                            if (!bl_specisnull) {
                                Toast.makeText(KKScoreGoodInfoActivity.this,label_attr_type1.getText().toString(), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // Every type-3 field must be filled. Each value goes both into the summary
                        // lines and into list_spec1 as "name：value".
                        for (int i = 0; i < attr3list.size(); i++) {
                            if(attr3list.get(i).getText().toString()==null || attr3list.get(i).getText().toString().equals("")){
                                Toast.makeText(KKScoreGoodInfoActivity.this, "请填写所有信息", Toast.LENGTH_LONG).show();
                                return;
                            }
                            list.add(attr3list.get(i).getTag().toString() + "：" + attr3list.get(i).getText().toString());
                            list2.add(attr3list.get(i).getTag().toString() + "：" + attr3list.get(i).getText().toString());
                        }
                        // The summary ends with the quantity line, after the spec and field lines.
                        list.add("兑换数量："+number.getText().toString());
                        // Hands the whole choice to the submit screen; nothing is sent to the
                        // server from this handler.
                        Intent intent = new Intent(KKScoreGoodInfoActivity.this, KKScoreGoodSubmitActivity.class);
                        intent.putExtra("goods_id", getIntent().getStringExtra("goodid"));
                        intent.putExtra("number",number.getText().toString());
                        intent.putExtra("str_goods_name",str_goods_name);
                        intent.putExtra("str_goods_img",str_goods_img);
                        intent.putExtra("str_goods_brief",str_goods_brief);
                        // The money view's text with "积分" stripped, i.e. the total for the whole
                        // quantity and not the unit price.
                        intent.putExtra("exchange_integral", money.getText().toString().replace("积分", "").trim());
                        intent.putExtra("lsit_msg", list);
                        intent.putExtra("list_spec",list1);
                        intent.putExtra("list_spec1",list2);
                        JSONArray jsonArray=new JSONArray();
                        for (int i = 0; i < attrlist.size(); i++) {
                            if(attrlist.get(i).getTag().equals("1")){
                                jsonArray.put(attrlist.get(i).getId() + "");
                            }
                        }
                        startActivity(intent);
                    }
                    break;
                case R.id.back:
                    finish();
                    break;
                // Increment: an empty field becomes "1" and stops there; otherwise the number goes
                // up by one, e.g. "4" becomes "5".
                case R.id.btn_add:{
                    if(number.getText().toString() == null || number.getText().toString().equals("")){
                        number.setText("1");
                        return;
                    }
                    number.setText((Integer.valueOf(number.getText().toString()) + 1) + "");

                    // The total is refreshed once for the selected tile, or from the base price
                    // when there are no tiles; with tiles but none selected it is not refreshed
                    // here.
                    for (int i = 0; i < attrlist.size(); i++) {
                        //标签属性选择时自动刷新价格
                        if(attrlist.get(i).getTag().equals("1")){
                            TextView money_attr=(TextView) attrlist.get(i).findViewById(R.id.money);
                            freshMoney(money_attr.getText().toString().replace("积分", "").trim(), number.getText().toString());
                        }
                    }
                    if (attrlist.size() == 0) {
                        freshMoney(mobile_price_formart.getText().toString().replace("积分", "").trim(), number.getText().toString());
                    }


                    break;
                }
                // Decrement with a floor at "1": an empty field becomes "1", and a field reading
                // exactly "1" is left as is.
                case R.id.btn_diss:{
                    if(number.getText().toString() == null || number.getText().toString().equals("")){
                        number.setText("1");
                        return;
                    }
                    if(!number.getText().toString().equals("1")){
                        number.setText((Integer.valueOf(number.getText().toString()) - 1) + "");
                        for (int i = 0; i < attrlist.size(); i++) {
                            //标签属性选择时自动刷新价格
                            if(attrlist.get(i).getTag().equals("1")){
                                TextView money_attr=(TextView) attrlist.get(i).findViewById(R.id.money);
                                freshMoney(money_attr.getText().toString().replace("积分", "").trim(), number.getText().toString());
                            }
                        }

                    }
                    // With no tiles the total is refreshed even when the quantity stayed at 1.
                    if (attrlist.size() == 0) {
                        freshMoney(mobile_price_formart.getText().toString().replace("积分", "").trim(), number.getText().toString());
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Running height estimate built during parsing of the item reply; kk_goodsfr prints it to the
     * log.
     */
    private int scrollHeight = 0;
    /**
     * Three tabs for goods, details and comments. The tapped tab turns red and shows its underline
     * view and its page while the other two turn black and hide; only the goods tab keeps the
     * submit bar.
     */
    private void initTab(){
        tv_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_good.setTextColor(Color.RED);
                tv_info.setTextColor(Color.BLACK);
                tv_comment.setTextColor(Color.BLACK);
                view_good.setVisibility(View.VISIBLE);
                view_info.setVisibility(View.INVISIBLE);
                view_comment.setVisibility(View.INVISIBLE);
                layout_good.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.INVISIBLE);
                layout_comment.setVisibility(View.INVISIBLE);
                layout_submit.setVisibility(View.VISIBLE);
            }
        });

        tv_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_good.setTextColor(Color.BLACK);
                tv_info.setTextColor(Color.RED);
                tv_comment.setTextColor(Color.BLACK);
                view_good.setVisibility(View.INVISIBLE);
                view_info.setVisibility(View.VISIBLE);
                view_comment.setVisibility(View.INVISIBLE);
                layout_good.setVisibility(View.INVISIBLE);
                layout_info.setVisibility(View.VISIBLE);
                layout_comment.setVisibility(View.INVISIBLE);
                layout_submit.setVisibility(View.INVISIBLE);
            }
        });

        tv_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_good.setTextColor(Color.BLACK);
                tv_info.setTextColor(Color.BLACK);
                tv_comment.setTextColor(Color.RED);
                view_good.setVisibility(View.INVISIBLE);
                view_info.setVisibility(View.INVISIBLE);
                view_comment.setVisibility(View.VISIBLE);
                layout_good.setVisibility(View.INVISIBLE);
                layout_info.setVisibility(View.INVISIBLE);
                layout_comment.setVisibility(View.VISIBLE);
                layout_submit.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets up both web views the same way: JavaScript on, pop-ups allowed, wide viewport fitted to
     * the screen, zoom off and normal text size. Link taps load in the same view.
     */
    private void initwebview(){
        // Both enablecrossdomain calls belong to WokaoWebView and are called before any page
        // loads.
        webView.enablecrossdomain();
        webView.enablecrossdomain41();
        WebSettings webSettings = webView.getSettings();//获取webView的设置
        webSettings.setJavaScriptEnabled(true);//打开js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否支持js打开新窗口
        webSettings.setUseWideViewPort(true);
        //把图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //禁用缩放
        webSettings.setSupportZoom(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Link taps are loaded into this same view rather than handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                webView.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String userToken = MyApplication.getInstance().getId();
        String currency = MyApplication.getInstance().getMoneyStyle();
        String postData = "app_user_token=" + userToken + "&currency=" + currency;
        // The image-detail page is fetched by POST with token and currency in the body, so the
        // server sees the user.
        webView.postUrl(getResources().getString(R.string.address_base_kk) + "goodsfr.php?act=view_img&id="+getIntent().getStringExtra("goodid"), EncodingUtils.getBytes(postData, "BASE64"));

        // The comment view gets the same settings and link handling as the detail view.
        webView_comment.enablecrossdomain();
        webView_comment.enablecrossdomain41();
        WebSettings webSettings_comment = webView_comment.getSettings();//获取webView的设置
        webSettings_comment.setJavaScriptEnabled(true);//打开js
        webSettings_comment.setJavaScriptCanOpenWindowsAutomatically(true);//是否支持js打开新窗口
        webSettings_comment.setUseWideViewPort(true);
        //把图片调整到适合webview的大小
        webSettings_comment.setLoadWithOverviewMode(true);
        webSettings_comment.setLoadWithOverviewMode(true);
        webSettings_comment.setJavaScriptEnabled(true);
        //禁用缩放
        webSettings_comment.setSupportZoom(false);
        webSettings_comment.setTextSize(WebSettings.TextSize.NORMAL);
        webView_comment.setWebChromeClient(new WebChromeClient());
        webView_comment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                webView_comment.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Comments load by GET with only the goods id, without the user token.
        webView_comment.loadUrl(getResources().getString(R.string.address_base_kk) + "comment.php?id="+getIntent().getStringExtra("goodid"));
    }


    /**
     * Routes a link by type. Types "0" and "1" both need a signed-in user and open a URL web view
     * as a POST titled "站内咨询". Type "2" opens another instance of this screen for the given goods
     * id, and "3" opens the category list for id; any other type does nothing.
     */
    private void clickType(String type,String url,String id) {
        Intent intent = new Intent();
        if(type.equals("0")){
            if(MyApplication.getInstance().getId().equals("")){
                startActivity(new Intent(KKScoreGoodInfoActivity.this, LoginEntryActivity.class));
            }else{
                intent.setClass(KKScoreGoodInfoActivity.this, KKUrlWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "post");
                intent.putExtra("title", "站内咨询");
                startActivity(intent);
            }
        }else if(type.equals("1")){
            if(MyApplication.getInstance().getId().equals("")){
                startActivity(new Intent(KKScoreGoodInfoActivity.this, LoginEntryActivity.class));
            }else{
                intent.setClass(KKScoreGoodInfoActivity.this, KKUrlWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "post");
                intent.putExtra("title", "站内咨询");
                startActivity(intent);
            }
        }else if(type.equals("2")){
            intent.setClass(KKScoreGoodInfoActivity.this, KKScoreGoodInfoActivity.class);
            intent.putExtra("goodid", id);
            startActivity(intent);
        }else if(type.equals("3")){
            intent.setClass(KKScoreGoodInfoActivity.this, KKClassificationActivity.class);
            intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id="+id);
            startActivity(intent);
        }
    }

    /**
     * Only the first back press, with repeat count 0, closes the screen; held-key repeats and
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Splits a second count into days and zero-padded hours, minutes and seconds. For example,
     * 90061 gives 1 day, leaving 3661, which shows "01", "01", "01". The day views are hidden when
     * the day count is 0.
     */
    private void freshsecond(int second){
        int dayNUmber = second/3600/24;
        int dayTime = dayNUmber * 3600 * 24;
        String day = dayNUmber +"";
        second_day.setText(day);
        if(dayNUmber == 0){
            lb_second_day.setVisibility(View.GONE);
            second_day.setVisibility(View.GONE);
        }else{
            lb_second_day.setVisibility(View.VISIBLE);
            second_day.setVisibility(View.VISIBLE);
        }
        // Remainder after whole days, so the hour below is always 0–23.
        second = second - dayTime;
        int hour = second/3600;
        String hourstring="";
        // Values 0–9 get a leading zero, so each field always shows two digits.
        if(hour >9){
            hourstring = hour +"";
        }else{
            hourstring = "0"+ hour;
        }
        tv_second1.setText(hourstring);
        second = second - hour*3600;
        int minutes = second/60;
        String minutestring="";
        if(minutes >9){
            minutestring = minutes +"";
        }else{
            minutestring = "0"+ minutes;
        }
        tv_second2.setText(minutestring);
        second = second - minutes*60;
        int sec = second/1;
        String secondstring="";
        if(sec >9){
            secondstring = sec +"";
        }else{
            secondstring = "0"+ sec;
        }
        tv_second3.setText(secondstring);
    }

    /**
     * Posts message what=1 to handler about once a second, forever. An interrupt during sleep is
     * swallowed and the loop carries on.
     */
    public class MyThread implements Runnable {

        @Override
        public void run() {
            while(true) {
                try {
                    Thread.sleep(1000);  //线程暂停1秒，单位毫秒
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch(Exception e) {
                }
            }
        }
    }
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread and
     * may update views.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 is a tick. The count drops only while the countdown is on and still
            // above zero, so it stops at 0 without going negative.
            if(msg.what == 1){
                if(isBeginseckill== true){
                    if(seckilltime > 0){
                        seckilltime= seckilltime-1;
                        freshsecond(seckilltime);
                    }
                }


            }
            super.handleMessage(msg);
        }
    };
}
