package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;

/**
 * 分类商品列表（界面由后续任务完成，现在只是空的 Activity）。
 */
public class KKClassificationActivity extends Activity {
}
