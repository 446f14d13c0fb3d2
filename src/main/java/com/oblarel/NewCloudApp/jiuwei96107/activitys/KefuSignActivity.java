/*
 * Shows one full-screen text view over a dimmed background that points to the help entry, and
 * finishes the activity on any tap.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 首次使用的客服引导：首页第一次打开时启动，半透明遮罩上指出右上角的客服入口，点击任意处关闭。
 */
public class KefuSignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText("点击右上角的客服图标，随时联系客服\n\n点击任意处关闭");
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setGravity(Gravity.CENTER);
        // Alpha 0x99 is 153 of 255, about 60% opaque black.
        guide.setBackgroundColor(0x99000000);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(guide);
    }
}
