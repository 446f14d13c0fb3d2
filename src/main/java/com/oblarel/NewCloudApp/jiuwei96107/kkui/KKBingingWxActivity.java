package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;

/**
 * 绑定微信账号（界面由后续任务完成，现在只是空的 Activity）。
 */
public class KKBingingWxActivity extends Activity {
}
