package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;

/**
 * 绑定账号：微信尚未绑定账号时登录界面带着微信资料打开本界面（请求码 11）；填写本站用户名与密码后
 * 以 username、password 交回，登录界面用它们登录。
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
                Intent data = new Intent();
                data.putExtra("username", et_username.getText().toString());
                data.putExtra("password", et_pwd.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
