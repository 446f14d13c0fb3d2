/*
 * Static helpers that format decimals, dates and mainland mobile numbers, each working on its
 * argument alone.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数字、日期与手机号的格式工具。
 */
public class NumberUtils {

    /** 四舍五入保留 scale 位小数，如 format(2.345, 2) 为 "2.35" */
    public static String format(double value, int scale) {
        // Going through the String avoids the binary expansion of the double: new
        // BigDecimal(2.345) would round to "2.34".
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 毫秒时间戳转 yyyy-MM-dd */
    public static String getDate_yyyymmdd(long time) {
        // A new formatter on each call, using the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public static boolean isPhoneNumber(String number) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return number != null && number.matches("1[3-9][0-9]{9}");
    }
}
