/*
 * Collects a user name and password and posts them with the profile extras received from the
 * caller. On success it returns both strings through setResult before finishing. A server error
 * shows the server's message and keeps the screen open, and a network failure shows a generic
 * message. The progress dialog shown before the request is hidden in each callback.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 绑定账号：微信尚未绑定账号时登录界面带着微信资料打开本界面（请求码 11）；填写本站用户名与密码后
 * 连同微信资料交给 wxbd.php 绑定，成功后以 username、password 交回，登录界面用它们登录。
 */
public class KKBingingWxActivity extends BaseFragmentActivity {
    private EditText et_username, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_binging_wx);
        findViewById();
    }

    @Override
    protected void findViewById() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding();
            }
        });
    }

    //绑定微信与卡客账号
    private void binding() {
        String url = getResources().getString(R.string.address_base_kk) + "wxbd.php?act=bind";
        // Captured as final at click time, so the values returned are the ones sent, even if the
        // fields change while the request runs.
        final String username = et_username.getText().toString(), password = et_pwd.getText().toString();
        RequestParams params = new RequestParams();
        // Forwards nine profile fields from the launching intent under the same key names.
        for (String key : new String[]{"nickname", "sex", "language", "province", "city", "country", "headimgurl", "unionid", "openid"}) {
            params.put(key, getIntent().getStringExtra(key));
        }
        params.put("username", username);
        params.put("password", password);
        params.put("client", "android");
        params.put("app_type", "2");
        params.put("version_number", getResources().getString(R.string.version_number));
        showCustomProgrssDialog();
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客绑定微信:" + response.toString());
                hideCustomProgressDialog();
                // optInt gives 0 when error is missing or not numeric, so such a response is also
                // taken as success.
                if (response.optInt("error") == 0) {
                    Intent data = new Intent();
                    data.putExtra("username", username);
                    data.putExtra("password", password);
                    // The result is set before finish() so the caller receives RESULT_OK with the
                    // credentials.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // The activity stays open so the user can correct the input and retry.
                    Toast.makeText(KKBingingWxActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                // The application context is used for the toast, so it does not depend on this
                // activity's window.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
}
