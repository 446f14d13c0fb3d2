/*
 * Request entity for the index product list, with path product/indexlist from its @Action value
 * and GetIndexResponse as its reply class. It holds a flat list of IndexCommodityItem under key
 * data.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.Action;
import com.obrino.common.volleywrapper.request.BaseRequestEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;
import com.obrino.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

/**
 * 
 * 
 * 功能: 获取首页的商品列表
 * 
 */
@Action(action = "product/indexlist")
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexResponse.class)
public class GetIndexRequest extends BaseRequestEntity {
    
    @PostEntityParam(key = "data")
    private ArrayList<IndexCommodityItem> data;

    public ArrayList<IndexCommodityItem> getData() {
        return data;
    }

    public void setData(ArrayList<IndexCommodityItem> data) {
        this.data = data;
    }
    
    /**
     * Filling data with an empty list keeps getData non-null on a fresh request, whereas the reply
     * nests items one level deeper.
     */
    public GetIndexRequest() {
        data = new ArrayList<IndexCommodityItem>();
    }
}
