/*
 * Lets the user change the payment password: they request a verification code from the server,
 * then submit it with the new password typed twice, and the screen closes once the server accepts.
 * onCreate sets the layout, makes the status bar transparent and calls init, which looks up the
 * views and wires the four click handlers; the request methods read the EditText fields that init
 * assigned, so init has to run first. Both requests post the user token, currency, version number
 * and app type "2" to the base address from R.string.address_base_kk, and treat an "error" of 0 as
 * success. The help icon asks the server which support channel to open.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.oblarel.NewCloudApp.jiuwei96107.adapter.SelectMoneyTypeListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class KKUpdatePayPwdActivity extends BaseFragmentActivity {

    //标题类
    private TextView type;
    private TextView ok;
    private ImageView back;
    ArrayList<Ware> data = new ArrayList<>();
    SelectMoneyTypeListAdapter adapter;

    private String nextSearchUrl = "";
    private ListView list;
    private ImageView help;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private TextView loginout;
    private TextView helpsum;
    /**
     * getVertifyCode requests a code and updatepwd submits the form; ercode, newpwd and newpwd2
     * are read only when updatePwd builds its request.
     */
    private TextView getVertifyCode,updatepwd;
    private EditText ercode;
    private EditText newpwd,newpwd2;

    /**
     * On API 21 and up, content is laid out under the status bar and the bar is painted
     * transparent; on API 19 and 20, which lack setStatusBarColor, the translucent-status flag is
     * used instead, and below 19 the window is left unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag is
            // cleared before the color is applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The color set on the next line only shows when the window draws system bar
            // backgrounds, which this flag turns on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_update_pay_pwd);
        // init must run after setContentView, because every findViewById in it looks up views of
        // activity_kk_update_pay_pwd and would find nothing before that layout is set.
        setStatusBarFullTransparent();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @SuppressLint("WrongConstant")
    private void init() {

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        // An empty theme id skips restyling and leaves the title bar with its layout background;
        // any other id makes MyApplication load ck_navBar_bg.png for that theme into titleLayout.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance()
                    .loadThemeFromSD_rl(titleLayout, MyApplication.getInstance().getThemeHomeId(),
                            "ck_navBar_bg.png", "ck_navBar_bg.png");
        }

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KKUpdatePayPwdActivity.this.finish();
            }
        });
        help = (ImageView)findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系客服
                getKefu();
            }
        });
        helpsum = findViewById(R.id.helpsum);
        ercode = findViewById(R.id.ercode);
        newpwd = findViewById(R.id.newpwd);
        newpwd2 = findViewById(R.id.newpwd2);
        updatepwd = findViewById(R.id.updatepwd);
        updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
        getVertifyCode = findViewById(R.id.getVertifyCode);
        getVertifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErCode();
            }
        });
    }


    /**
     * Left empty; the views are looked up in init instead.
     */
    @Override
    protected void findViewById() {
    }

    //获取验证码
    private void getErCode(){
        // The response is used only for its message, and the app never reads a code from it; the
        // user has to type the code into ercode before updatePwd sends it.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=get_code";
        RequestParams params = new RequestParams();
        params.put("app_user_token",MyApplication.getInstance().getId());
        params.put("currency",MyApplication.getInstance().getMoneyStyle());
        params.put("version_number",getResources().getString(R.string.version_number));
        params.put("app_type","2");
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客获取验证码:"+response.toString());
                // Both branches show the same toast, so success and refusal differ only in the
                // text of message.
                if (response.optInt("error") == 0){
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                }
                // Called on every outcome, so a progress dialog from BaseFragmentActivity does not
                // stay on screen after the request ends.
                hideCustomProgressDialog();
            }

            // Failures here only dismiss the dialog, so the user sees no message, whereas
            // updatePwd also shows network_fail.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideCustomProgressDialog();
            }
        });
    }

    //修改支付密码
    private void updatePwd(){
        // Sends the code and both copies of the new password exactly as typed, with no local
        // checks, so an empty field or a mismatch between newpwd and newpwd2 is left for the
        // server to answer with a nonzero error and its message.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=edit_pay_password";
        RequestParams params = new RequestParams();
        params.put("app_user_token",MyApplication.getInstance().getId());
        params.put("currency",MyApplication.getInstance().getMoneyStyle());
        params.put("version_number",getResources().getString(R.string.version_number));
        params.put("app_type","2");
        params.put("pay_code",ercode.getText().toString());
        params.put("new_pay_password",newpwd.getText().toString());
        // Keys go out exactly as written, including the spelling comfirm_pay_password, so renaming
        // any key changes the request the server gets.
        params.put("comfirm_pay_password",newpwd2.getText().toString());
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客修改支付:"+response.toString());
                // optInt gives 0 when the key is missing, so a reply such as {"message":"ok"} with
                // no error field also counts as success and closes the screen; any nonzero error
                // keeps the form open with its input.
                if (response.optInt("error") == 0){
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                    KKUpdatePayPwdActivity.this.finish();
                }else {
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
            }

            // JsonHttpResponseHandler calls one of these two overloads depending on whether the
            // failed body parsed as JSON; both behave the same and leave the form open for another
            // try.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取客服类型并打开客服页面
    private void getKefu() {
        // The support type is fetched again on every tap, and the request carries no parameters.
        String urlStr1 = getString(R.string.address_base_kk) + "kake_info.php?step=kefu";
        RestClient.asyPost(KKUpdatePayPwdActivity.this, urlStr1, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型" + response.toString());
                // kefu_type "1" logs an AppsFlyer event and opens a MQIntentBuilder chat tagged
                // with this page and the user's kefu user name; any other value, or no kefu_type
                // at all, opens the Unicorn service screen.
                if (response.optString("kefu_type").equals("1")) {
                    AppsFlyerLib.getInstance()
                            .trackEvent(getApplicationContext(), "KF-" + "更改支付密码页", null);
                    // cInfo and cInfo2 hold the same entries; one is set as the initial client
                    // info and the other passed as an update.
                    HashMap<String, String> cInfo = new HashMap<>();
                    cInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    cInfo.put("page", "更改支付密码页");
                    cInfo.put("goods_name", "");
                    cInfo.put("order_id", "");
                    HashMap<String, String> cInfo2 = new HashMap<>();
                    cInfo2.put("user_id", MyApplication.getInstance().getKefuUserName());
                    cInfo2.put("page", "更改支付密码页");
                    cInfo2.put("goods_name", "");
                    cInfo2.put("order_id", "");
                    MQIntentBuilder builder = new MQIntentBuilder(KKUpdatePayPwdActivity.this);
                    Intent intent = builder.setCustomizedId(MyApplication.getInstance().getKefuUserName())
                            .setClientInfo(cInfo).updateClientInfo(cInfo2).build();
                    startActivity(intent);
                } else {
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKUpdatePayPwdActivity.this, "卡客客服为您服务", source);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Any failure shows the same fixed timeout toast whatever the actual cause, and no
                // support screen is opened.
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }
}
