/*
 * Two fixed integer constants: the SDK app id and account type.
 */
package com.oblarel.NewCloudApp.jiuwei96107.im;

public class Constant {

    public static final int SDK_APPID = 0;            // SDKAppId
    public static final int ACCOUNT_TYPE = 15025;           // 账号类型
}
