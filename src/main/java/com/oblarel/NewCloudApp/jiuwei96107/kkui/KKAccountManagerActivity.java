/*
 * Wires a back button and three rows, and each row starts its own screen; nothing is returned to
 * this activity.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;

/**
 * 账户管理（个人中心打开）：更改登录密码、更改支付密码、切换货币。
 */
public class KKAccountManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_account_manager);
        // Called after setContentView, because the lookups inside need the inflated layout.
        findViewById();
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        open(R.id.rl_ggdlmm, KKUpdatePwdActivity.class);
        open(R.id.rl_ggzfmm, KKUpdatePayPwdActivity.class);
        open(R.id.rl_hbqh, KKSelectMoneyTypeActivity.class);
    }

    /**
     * Binds one row id to an activity class; the class is final so the click listener can capture
     * it.
     */
    private void open(int row, final Class<?> screen) {
        findViewById(row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KKAccountManagerActivity.this, screen));
            }
        });
    }
}
