/*
 * Holds shared string constants: the WeChat and QQ app identifiers and secret, and the flags that
 * mark which screen a navigation came from.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

/**
 * 常用变量值
 */
public class Constants {
	public final static String WX_APP_ID = "YOUR_WX_APP_ID";          //微信AppKey
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";            //腾讯AppKey
	public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET"; //微信AppSecret

	public final static String INTENT_FLAG = "ADD_ADDR_FROM_ORDER"; //跳转标记
	public final static String ORDER_PAY = "ORDER_PAY"; //跳转标记
}
