package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;

/**
 * 余额管理（界面由后续任务完成，现在只是空的 Activity）。
 */
public class KKMoneyManagerActivity extends Activity {
}
