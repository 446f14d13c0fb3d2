/*
 * Activity holding only a shared static reference named instance.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;

/**
 * 找回密码的上一步（其他界面只用到它的 instance）。
 */
public class KKResetPwdPreActivity extends Activity {
    public static KKResetPwdPreActivity instance;
}
