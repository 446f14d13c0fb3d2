/*
 * Keeps the login state for the whole process in static fields, filled from the "loginInfo"
 * preferences when the application is created. It also exposes the application context through a
 * static getter and can rebuild a list of screen points from the "pointinfo" preferences. Other
 * classes read these statics directly, so their values are only loaded once onCreate has run.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Application基类
 */
public class BaseApplication extends Application {
    public static boolean isLogin = false;
    public static boolean isqqLogin = false;
    public static String userName = "";
    public static String userPassword = "";
    public static String token = "";
    public static String userqqName = "";
    public static String userqqPicPath = "";
    public static String uid = "";
    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static Context context;
    public static List<Point> pointlist;

    public BaseApplication() {
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigning through this still writes the static fields, so every caller sees the values
        // loaded here.
        this.context = getApplicationContext();
        // Missing keys fall back to empty strings and false, so a first
        // launch starts logged out.
        SharedPreferences info = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        this.userName = info.getString("userName", "");
        this.userPassword = info.getString("userPassword", "");
        this.userqqName = info.getString("userqqName", "");
        this.userqqPicPath = info.getString("userqqPicPath", "");
        // The preference keys differ from the field names: "loginStatus" fills isLogin and
        // "qqloginStatus" fills isqqLogin.
        this.isLogin = info.getBoolean("loginStatus", false);
        this.isqqLogin = info.getBoolean("qqloginStatus", false);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public List<Point> getPointList() {
        SharedPreferences pointInfo = getSharedPreferences("pointinfo", Context.MODE_PRIVATE);
        List<Point> list = new ArrayList<Point>();
        // A stored count of 2 reads pointinfo_x0/pointinfo_y0 and pointinfo_x1/pointinfo_y1. With
        // no count the list is empty, and a missing coordinate becomes 0.
        int count = pointInfo.getInt("pointinfo_count", 0);
        for (int i = 0; i < count; i++) {
            Point point = new Point();
            point.x = pointInfo.getInt("pointinfo_x" + i, 0);
            point.y = pointInfo.getInt("pointinfo_y" + i, 0);
            list.add(point);
        }
        return list;
    }
}
