package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import cn.jpush.android.service.JCommonService;

/**
 * JPush 自定义 JCommonService 实现推送功能.
 */
public class PushService extends JCommonService {

}
