/*
 * Eagerly created singleton holding a stack of activities; addActivity pushes each one in call
 * order.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的界面。
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
