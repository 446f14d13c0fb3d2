/*
 * Lazily creates one Volley RequestQueue on the first getInstance and hands it out afterwards;
 * synchronization keeps two threads from building two queues.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个 Volley 请求队列。
 */
public class ByklVolley {
    private static ByklVolley instance;
    private final RequestQueue requestQueue;

    private ByklVolley(Context context) {
        // The application context is used, so the queue does not keep the first caller's activity
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ByklVolley getInstance(Context context) {
        if (instance == null) {
            instance = new ByklVolley(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
