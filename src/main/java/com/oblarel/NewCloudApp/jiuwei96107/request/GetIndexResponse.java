/*
 * Holds the index product list as a list of lists of IndexCommodityItem under key data.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;
import com.obrino.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

/**
 * 
 *
 * 功能: 获取首页的商品列表
 *
 */
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexResponse.class)
public class GetIndexResponse extends BaseResponseEntity {
    
    @PostEntityParam(key = "data")
    private ArrayList<ArrayList<IndexCommodityItem>> data;

    public ArrayList<ArrayList<IndexCommodityItem>> getData() {
        return data;
    }

    public void setData(ArrayList<ArrayList<IndexCommodityItem>> data) {
        this.data = data;
    }
    
    /**
     * Only the outer list is created here. On a fresh object, getData().get(0) throws
     * IndexOutOfBoundsException because the list is empty, and inner lists exist only once setData
     * supplies them.
     */
    public GetIndexResponse() {
        data = new ArrayList<ArrayList<IndexCommodityItem>>();
    }
}
