/*
 * Sets the top bar title, applies the saved theme's navigation bar image when a theme is set, and
 * fills the name and version text from string resources.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.custom.TopBar;

/**
 * 关于我们：应用名称与版本号。
 */
public class KKAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_about);
        TopBar rl_layout = (TopBar) findViewById(R.id.rl_layout);
        rl_layout.setCenterTitle("关于我们");
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            // The same file is passed for normal and selected, so the bar looks the same when
            // pressed.
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        ((TextView) findViewById(R.id.name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.version)).setText("版本号：" + getString(R.string.version_number));
    }
}
