/*
 * Thin wrappers over android.util.Log in which each method writes only while the LOG_ENABLE
 * constant is true; log is an alias that writes at debug level through d.
 */
package com.obrino.common.utils;

import android.util.Log;

public class LogUtils {

    /**
     * As a compile-time constant, setting it to false lets the compiler drop every guarded Log
     * call.
     */
    private static final boolean LOG_ENABLE = true;// 开发完毕后，改为false即可



    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }
    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }

}
