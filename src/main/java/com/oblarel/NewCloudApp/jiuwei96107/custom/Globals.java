/*
 * Holds app-wide settings in one shared instance: an agreement link and two notification switches,
 * each starting from its field's default. Callers reach it only through getInstance, then read or
 * change values with the getters and setters.
 */
package com.oblarel.NewCloudApp.jiuwei96107.custom;

/**
 * 单例模式:全局设置
 */
public class Globals {
    private String agreementUrl = "http://www.baidu.com";
    private boolean dailyNotificationOn = true;
    private boolean activityNotificationOn = true;

    private Globals() {

    }

    public static Globals getInstance() {
        return GlobalsFactory.instance;
    }

    public Object readResolve() {
        return getInstance();
    }

    /**
     * Holder class, initialized by the JVM once on the first getInstance call, so the instance is
     * created lazily without explicit synchronization.
     */
    private static class GlobalsFactory {
        private static Globals instance = new Globals();
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public boolean isDailyNotificationOn() {
        return dailyNotificationOn;
    }

    public void setDailyNotificationOn(boolean dailyNotificationOn) {
        this.dailyNotificationOn = dailyNotificationOn;
    }

    public boolean isActivityNotificationOn() {
        return activityNotificationOn;
    }

    public void setActivityNotificationOn(boolean activityNotificationOn) {
        this.activityNotificationOn = activityNotificationOn;
    }
}
