/*
 * A WebView with two switches that widen file access: one allows file access, the other lets pages
 * loaded from file URLs read other files and other origins.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页控件，可打开本地页面访问其他域的内容。
 */
public class WokaoWebView extends WebView {

    public WokaoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 允许访问文件（Android 4.1 以前的跨域方式） */
    public void enablecrossdomain() {
        getSettings().setAllowFileAccess(true);
    }

    /** Android 4.1 起：允许 file 页面访问文件和其他域 */
    public void enablecrossdomain41() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }
}
