/*
 * Holds one static listener; each registration replaces the last, and it is null before the first.
 */
package com.oblarel.NewCloudApp.jiuwei96107.interfaces;

/**
 * 保存首页注册的监听，登录等界面通过 updateUIListener 通知首页。
 */
public class ListenerManager {
    public static UpdateUIListener updateUIListener;

    public static void addUpdateUIListener(UpdateUIListener listener) {
        updateUIListener = listener;
    }
}
