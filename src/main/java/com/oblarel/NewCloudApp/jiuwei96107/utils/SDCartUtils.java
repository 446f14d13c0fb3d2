/*
 * Returns the app's external files directory, or its internal files directory, as a path ending in
 * a slash.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;

import java.io.File;

/**
 * 存储卡上本应用的目录（主题等文件放在这里）。
 */
public class SDCartUtils {

    /** 以 "/" 结尾；没有外部存储时用应用内部目录 */
    public static String getSdPath() {
        File dir = MyApplication.getContext().getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (dir == null) {
            dir = MyApplication.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }
}
