package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.app.Activity;

/**
 * 首次使用的客服引导（界面由后续任务完成，现在只是空的 Activity）。
 */
public class KefuSignActivity extends Activity {
}
