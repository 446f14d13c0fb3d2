package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;

/**
 * 我的主题（界面由后续任务完成，现在只是空的 Activity）。
 */
public class KKMyThemeActivity extends Activity {
}
