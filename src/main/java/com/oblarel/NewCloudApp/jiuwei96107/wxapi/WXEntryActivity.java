package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import android.app.Activity;

/**
 * 微信登录回调（界面由后续任务完成，现在只是空的 Activity）。
 */
public class WXEntryActivity extends Activity {
}
