/*
 * Holds the limits on how many of an item can be bought, plus a cart count and a refresh flag
 * shared across the process.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

/**
 * 购物车辅助类
 */
public class CartHelper {

    public static final int MIN_BUY_COUNT = 1;   //最小购买数量
    public static final int MAX_BUY_COUNT = 999; //最大购买数量

    public static int cartCount = 0;         //购物车商品数量
    public static boolean isNeedFresh = false;

}
