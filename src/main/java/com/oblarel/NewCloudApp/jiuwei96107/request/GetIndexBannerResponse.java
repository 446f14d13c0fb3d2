package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;

/**
 * 功能: 首页的banner列表
 */
public class GetIndexBannerResponse extends BaseResponseEntity {
}
