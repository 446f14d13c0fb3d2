/*
 * Request entity whose path comes only from the @Action value product/banner/bannerimg, since
 * there is no getAction override, and whose reply class is GetIndexBannerResponse.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.Action;
import com.obrino.common.volleywrapper.request.BaseRequestEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;

import java.util.ArrayList;

/**
 * 
 *
 * 功能:获取首页的banner的列表
 *
 */
@Action(action = "product/banner/bannerimg")
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexBannerResponse.class)
public class GetIndexBannerRequest extends BaseRequestEntity {
    
    private ArrayList<IndexBannerItem> indexbanner;

    public ArrayList<IndexBannerItem> getIndexbanner() {
        return indexbanner;
    }

    public void setIndexbanner(ArrayList<IndexBannerItem> indexbanner) {
        this.indexbanner = indexbanner;
    }
}
