/*
 * Keeps a Context and reads ANDROID_ID from the secure settings through its content resolver on
 * each call.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息。
 */
public class PhoneInfoUtils {
    private final Context context;

    public PhoneInfoUtils(Context context) {
        this.context = context;
    }

    /** 设备标识（ANDROID_ID） */
    public String getDeviceid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
