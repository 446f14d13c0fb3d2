/*
 * Lets the user change the login password by entering the old password once and the new one twice;
 * there is no verification-code step. onCreate sets the layout, makes the status bar transparent
 * and calls init, which binds the views and click handlers; updatePwd later reads the three
 * EditText fields that init assigned. The request carries the user token, currency, version number
 * and app type "2" to the base address in R.string.address_base_kk, and an "error" of 0 closes the
 * screen. The help icon fetches the support type and opens a matching support screen.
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

public class KKUpdatePwdActivity extends BaseFragmentActivity {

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
    private TextView updatepwd;
    private EditText oldpwd,newpwd,newpwd2;

    /**
     * API 21 and up get a transparent status bar drawn over the content; API 19 and 20 fall back
     * to the translucent-status flag; older versions are left as they are.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag would block setStatusBarColor, so it is cleared before the transparent
            // color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_update_pwd);
        // Must follow setContentView, because init looks up views of activity_kk_update_pwd that
        // exist only once that layout is set.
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
        // With an empty theme id, the title bar keeps its layout background; otherwise
        // ck_navBar_bg.png for that theme is loaded into it.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance()
                    .loadThemeFromSD_rl(titleLayout, MyApplication.getInstance().getThemeHomeId(),
                            "ck_navBar_bg.png", "ck_navBar_bg.png");
        }

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KKUpdatePwdActivity.this.finish();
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
        oldpwd = findViewById(R.id.oldpwd);
        newpwd = findViewById(R.id.newpwd);
        newpwd2 = findViewById(R.id.newpwd2);
        updatepwd = findViewById(R.id.updatepwd);
        updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    /**
     * Intentionally empty; view lookup happens in init.
     */
    @Override
    protected void findViewById() {
    }

    //修改密码
    private void updatePwd(){
        // The three fields are sent exactly as typed, with no local checks: an empty old password
        // or differing new passwords reach the server, and only its error and message report the
        // problem.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=act_edit_password";
        RequestParams params = new RequestParams();
        params.put("app_user_token",MyApplication.getInstance().getId());
        params.put("currency",MyApplication.getInstance().getMoneyStyle());
        params.put("version_number",getResources().getString(R.string.version_number));
        params.put("app_type","2");
        params.put("old_password",oldpwd.getText().toString());
        params.put("new_password",newpwd.getText().toString());
        // The key spelling comfirm_password is part of the request format, so changing it changes
        // what the server gets.
        params.put("comfirm_password",newpwd2.getText().toString());
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客修改登录:"+response.toString());
                // A missing error key also reads as 0 through optInt, so a reply without it is
                // handled as success and the screen finishes.
                if (response.optInt("error") == 0){
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                    KKUpdatePwdActivity.this.finish();
                }else {
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                }
                // Runs after either branch so the progress dialog is always dismissed.
                hideCustomProgressDialog();
            }

            // Both failure overloads, for JSON and non-JSON error bodies, dismiss the dialog and
            // show network_fail while keeping the typed input.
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
        // No parameters are posted; the reply's kefu_type alone decides which support screen
        // opens.
        String urlStr1 = getString(R.string.address_base_kk) + "kake_info.php?step=kefu";
        RestClient.asyPost(KKUpdatePwdActivity.this, urlStr1, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型" + response.toString());
                // "1" records an AppsFlyer event and starts a MQIntentBuilder chat tagged with
                // this page; any other or missing value opens the Unicorn service screen.
                if (response.optString("kefu_type").equals("1")) {
                    AppsFlyerLib.getInstance()
                            .trackEvent(getApplicationContext(), "KF-" + "更改密码页", null);
                    // The two maps carry identical entries, one given as the initial client info
                    // and one as an update.
                    HashMap<String, String> cInfo = new HashMap<>();
                    cInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    cInfo.put("page", "更改密码页");
                    cInfo.put("goods_name", "");
                    cInfo.put("order_id", "");
                    HashMap<String, String> cInfo2 = new HashMap<>();
                    cInfo2.put("user_id", MyApplication.getInstance().getKefuUserName());
                    cInfo2.put("page", "更改密码页");
                    cInfo2.put("goods_name", "");
                    cInfo2.put("order_id", "");
                    MQIntentBuilder builder = new MQIntentBuilder(KKUpdatePwdActivity.this);
                    Intent intent = builder.setCustomizedId(MyApplication.getInstance().getKefuUserName())
                            .setClientInfo(cInfo).updateClientInfo(cInfo2).build();
                    startActivity(intent);
                } else {
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKUpdatePwdActivity.this, "卡客客服为您服务", source);
                }
            }

            // Both failure paths show the same fixed timeout text and open no support screen.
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
}
