/*
 * Collects an email and a password typed twice, checks on the device only that the two passwords
 * match, then posts them to act_register2. On error 0 it returns RESULT_OK with username and
 * password extras and closes; otherwise it shows the server message and stays open. Failures of
 * either kind only show the network_fail text.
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
 * 邮箱注册（LoginEntryNewActivity 以请求码 9 打开）：与登录界面的注册页同一接口 act_register2；成功后以
 * username（邮箱）、password 交回，由登录界面登录。
 */
public class KKRegisterActivity extends BaseFragmentActivity {
    /**
     * Bound in findViewById, which onCreate calls right after setContentView; before that they are
     * null.
     */
    private EditText et_email, et_pwd_reg, et_pwd_reg_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_register);
        findViewById();
    }

    @Override
    protected void findViewById() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_pwd_reg = (EditText) findViewById(R.id.et_pwd_reg);
        et_pwd_reg_again = (EditText) findViewById(R.id.et_pwd_reg_again);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only equality is checked, so an empty email or two empty passwords are still
                // sent.
                if (et_pwd_reg.getText().toString().equals(et_pwd_reg_again.getText().toString())) {
                    kk_register(et_email.getText().toString(), et_pwd_reg.getText().toString());
                } else {
                    Toast.makeText(KKRegisterActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void kk_register(final String email, final String password) {
        // The URL is the address_base_kk string resource followed by the fixed userfr.php path and
        // act parameter.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=act_register2";
        RequestParams params = new RequestParams();
        params.put("client", "android");
        params.put("email", email);
        params.put("password", password);
        params.put("app_type", "2");
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // error 0 counts as success, including when the field is absent, since optInt
                // returns 0 for a missing key; any other value shows the server's message text.
                Toast.makeText(KKRegisterActivity.this, response.optInt("error") == 0 ? "注册成功" : response.optString("message"), Toast.LENGTH_LONG).show();
                if (response.optInt("error") == 0) {
                    Intent back_Intent = new Intent();
                    // The email is sent back under the username key, and the password as typed
                    // under password.
                    back_Intent.putExtra("username", email);
                    back_Intent.putExtra("password", password);
                    setResult(RESULT_OK, back_Intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(KKRegisterActivity.this, getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                Toast.makeText(KKRegisterActivity.this, getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
}
