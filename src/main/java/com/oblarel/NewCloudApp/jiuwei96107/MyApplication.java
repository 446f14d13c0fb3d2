/*
 * Keeps app-wide state for the other screens: a static instance set in onCreate, string settings
 * read and written through one private SharedPreferences file, screen metrics, a one-second click
 * throttle, and helpers for notifications, request signing, image loading and theme drawables.
 * Screens reach it through getInstance() or the static getters, so a call made before onCreate
 * finds a null instance. Image loads share one lazily built loader and bitmap cache. Theme helpers
 * decode files from the SD path into drawables with selected, pressed and normal states.
 */
package com.oblarel.NewCloudApp.jiuwei96107;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.obrino.common.net.HeadItem;
import com.obrino.common.volleywrapper.PostJsonGetImageLoader;
import com.oblarel.NewCloudApp.jiuwei96107.common.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei96107.utils.SDCartUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

/**
 * 应用：登录状态、货币、客服名、主题等保存在 SharedPreferences 的 data_file 中（重启后仍在），
 * 并提供图片加载、主题图片与通知权限的公共方法。
 */
public class MyApplication extends BaseApplication {
    /**
     * Set only in onCreate; the static getters and get/set dereference it, so they fail if called
     * before the application is created.
     */
    private static MyApplication instance;
    private PostJsonGetImageLoader imageLoader;
    /**
     * Time of the previous NoDoubleClick call in milliseconds; 0 means no call yet, so the first
     * call always reports false.
     */
    private long lastClickTime = 0;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Each read opens the same private data_file preferences; def comes back when the key has
     * never been written.
     */
    private static String get(String key, String def) {
        return instance.getSharedPreferences("data_file", MODE_PRIVATE).getString(key, def);
    }

    private static void set(String key, String value) {
        // commit() writes synchronously on the calling thread, so a value set here is stored
        // before the setter returns.
        instance.getSharedPreferences("data_file", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // 登录 token，"" 为未登录；MessageReceiver 直接读 data_file 的 id
    public static String getId() { return get("id", ""); }
    public void setId(String id) { set("id", id); }
    public static String getMoneyStyle() { return get("moneyStyle", "USD"); }
    public void setMoneyStyle(String moneyStyle) { set("moneyStyle", moneyStyle); }
    public static String getKefuUserName() { return get("kefuUserName", ""); }
    public void setKefuUserName(String name) { set("kefuUserName", name); }
    // 主题 id，"" 为内置样式
    public static String getThemeHomeId() { return get("themeHomeId", ""); }
    public void setThemeHomeId(String themeHomeId) { set("themeHomeId", themeHomeId); }
    public String getKefuYDShow() { return get("kefuYDShow", "0"); }
    public void setKefuYDShow(String show) { set("kefuYDShow", show); }
    public String getLoginUserName() { return get("loginUserName", ""); }
    public void setLoginUserName(String name) { set("loginUserName", name); }
    public String getwxcode() { return get("wxcode", ""); }
    public void setwxcode(String code) { set("wxcode", code); }
    public String getWXPayOrderSn() { return get("wxPayOrderSn", ""); }
    public void setWXPayOrderSn(String orderSn) { set("wxPayOrderSn", orderSn); }
    public String getWXPayState() { return get("wxPayState", "no"); }
    public void setWXPayState(String state) { set("wxPayState", state); }
    public void setAccount(String account) { set("account", account); }
    public void setIsModifed(String isModifed) { set("isModifed", isModifed); }
    public void setJumpStore(String jumpStore) { set("jumpStore", jumpStore); }

    /**
     * Shared by the size getters; getTen_height rounds 10 × density, e.g. 30 px at density 3.0 and
     * 15 px at 1.5.
     */
    private DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }

    public Integer getScreen_width() { return metrics().widthPixels; }
    public Integer getScreen_height() { return metrics().heightPixels; }
    // 10dp 的像素数，界面按它的倍数排版
    public Integer getTen_height() { return Math.round(10 * metrics().density); }

    /** 两次点击间隔不足 1 秒时返回 true */
    public boolean NoDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call, fast or not, updates lastClickTime, so taps 800 ms apart at t, t+800 and
        // t+1600 return false, true, true.
        boolean tooFast = now - lastClickTime < 1000;
        lastClickTime = now;
        return tooFast;
    }

    public boolean checkNotifySetting() {
        return ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /** 打开本应用的通知设置 */
    public void jumpSetting(Intent intent, Activity activity) {
        // The caller's intent is reused, so any extras it already carries go along with the
        // package name.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        activity.startActivity(intent);
    }

    /** 值非空的参数按键排序拼成 k=v&k=v，加 &key=mallstub 后取 MD5，大写十六进制 */
    public String createSign(SortedMap<Object, Object> parameters) {
        StringBuilder sb = new StringBuilder();
        // SortedMap iteration gives ascending key order, and null or empty values are dropped,
        // e.g. {a=1, b=, c=3} yields a=1&c=3& before the key suffix.
        for (Map.Entry<Object, Object> e : parameters.entrySet()) {
            if (e.getValue() != null && !e.getValue().toString().equals("")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=mallstub");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032X pads the digest back to 32 uppercase
            // hex digits.
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so this only wraps the checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    // 图片：Volley 加载，HeadItem 记下每个 ImageView 要显示的地址，迟到的旧图不会盖住新图
    private void load(ImageView view, String url, RequestQueue queue, int maxSize) {
        // Built on the first load only; a queue passed on later calls is not used, and the cache
        // lives as long as the application.
        if (imageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Weighs entries by bitmap bytes, so the limit is a byte budget, e.g. a
                    // 1080x1920 ARGB_8888 bitmap takes 8,294,400 bytes and nearly fills the
                    // 8,388,608.
                    return value.getByteCount();
                }
            };
            imageLoader = PostJsonGetImageLoader.createInstance(queue, new ImageLoader.ImageCache() {
                public Bitmap getBitmap(String key) { return cache.get(key); }
                public void putBitmap(String key, Bitmap bitmap) { cache.put(key, bitmap); }
            });
        }
        HeadItem.getInstance().setImageUrl(view, url);
        // maxSize caps both width and height: 0 from loadBitmaps, the screen width from
        // loadBitmaps_compress, and half of it, e.g. 540 px on a 1080 px screen, from the list and
        // getgdjImage_press variants.
        imageLoader.getImage(url, null, PostJsonGetImageLoader.getImageListener(view, 0, 0), maxSize, maxSize);
    }

    public void loadBitmaps(ImageView view, String url, RequestQueue queue) {
        load(view, url, queue, 0);
    }

    public void loadBitmaps_compress(ImageView view, String url, RequestQueue queue) {
        load(view, url, queue, getScreen_width());
    }

    public void loadBitmaps_compress_list(ImageView view, String url, RequestQueue queue) {
        load(view, url, queue, getScreen_width() / 2);
    }

    public void getgdjImage_press(RequestQueue queue, String url, ImageView view) {
        load(view, url, queue, getScreen_width() / 2);
    }

    // 主题：图片在 SDCartUtils 路径下的 theme/<id>/jieya/<file>
    private Bitmap themeBitmap(String themeId, String file) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(SDCartUtils.getSdPath() + "theme/" + themeId + "/jieya/" + file);
    }

    /** 普通状态用 normal，选中或按下时用 selected */
    public Drawable getThemeDrawable(Bitmap normal, Bitmap selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), selected));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), selected));
        // StateListDrawable uses the first state set that matches, and an empty set matches
        // anything, so the default entry must stay last.
        drawable.addState(new int[]{}, new BitmapDrawable(getResources(), normal));
        return drawable;
    }

    public void loadThemeFromSD(ImageView view, String themeId, String normal, String selected) {
        // Both files are decoded again on every call; nothing here caches them.
        view.setImageDrawable(getThemeDrawable(themeBitmap(themeId, normal), themeBitmap(themeId, selected)));
    }

    public void loadThemeFromSD_rl(RelativeLayout layout, String themeId, String normal, String selected) {
        layout.setBackground(getThemeDrawable(themeBitmap(themeId, normal), themeBitmap(themeId, selected)));
    }
}
