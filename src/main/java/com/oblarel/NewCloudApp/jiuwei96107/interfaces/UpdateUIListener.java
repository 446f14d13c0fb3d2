/*
 * Two callbacks: switch a screen by tag and set the cart count.
 */
package com.oblarel.NewCloudApp.jiuwei96107.interfaces;

/**
 * 其他界面请首页切换 tab 或刷新购物车数量。
 */
public interface UpdateUIListener {
    void updateHomeActivity(String tag);

    void updateCartCount(int count);
}
