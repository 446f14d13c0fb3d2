package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.oblarel.NewCloudApp.jiuwei96107.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, which drops postUrl, with postUrl recorded; and what the web-view tests share. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    public String postedUrl, postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = new String(postData);
    }

    static PostingWebView of(Activity screen) {
        return Shadow.extract(screen.findViewById(R.id.webview));
    }

    /** Calls a method of the screen's js_call_java object as a page's script would. */
    static void js(Activity screen, String method, String arg) throws Exception {
        Object bridge = of(screen).getJavascriptInterface("js_call_java");
        bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
    }

    /** Whether the AppsFlyer stand-in logged this event. */
    static boolean tracked(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.type == Log.INFO && item.msg.equals(event + " null")) return true;
        }
        return false;
    }
}
