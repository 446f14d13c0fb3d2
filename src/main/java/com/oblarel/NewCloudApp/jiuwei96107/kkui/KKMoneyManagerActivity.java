/*
 * Sets up the balance screen: titles the top bar, applies the home theme's bar image when a theme
 * id is set, and sends taps on three rows to the recharge, fund detail or account detail screen.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.custom.TopBar;

/**
 * 余额管理：余额充值、资金明细、账户明细三个入口。
 */
public class KKMoneyManagerActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_money_manager);
        TopBar rl_layout = (TopBar) findViewById(R.id.rl_layout);
        rl_layout.setCenterTitle("余额管理");
        // An empty theme id is the default theme, so the bar keeps its layout background; any
        // other id passes ck_navBar_bg.png for both image arguments.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        findViewById(R.id.rl_czmx).setOnClickListener(this);
        findViewById(R.id.rl_zjmx).setOnClickListener(this);
        findViewById(R.id.rl_zhmx).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the three rows registered in onCreate reach this switch; the two detail screens get
        // their title through the "title" extra, while the recharge screen gets no extra.
        switch (view.getId()) {
            case R.id.rl_czmx://余额充值
                startActivity(new Intent(this, KKInverstActivity.class));
                break;
            case R.id.rl_zjmx://资金明细
                intent = new Intent(this, KKMoneyMXListActivity.class);
                intent.putExtra("title", "资金明细");
                startActivity(intent);
                break;
            case R.id.rl_zhmx://账户明细
                intent = new Intent(this, KKAccountMXListActivity.class);
                intent.putExtra("title", "账户明细");
                startActivity(intent);
                break;
        }
    }
}
