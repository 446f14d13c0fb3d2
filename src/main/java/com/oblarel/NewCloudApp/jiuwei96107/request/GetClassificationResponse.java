/*
 * Wraps the category list as an ArrayList of ClassificationItem annotated with key data.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;
import com.obrino.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

/**
 * 
 *
 * 功能: 获取首页的商品种类的关联种类
 *
 */
@CorrespondingResponseEntity(correspondingResponseClass = GetClassificationResponse.class)
public class GetClassificationResponse extends BaseResponseEntity {
    
    @PostEntityParam(key = "data")
    private ArrayList<ClassificationItem> data;

    public ArrayList<ClassificationItem> getData() {
        return data;
    }

    public void setData(ArrayList<ClassificationItem> data) {
        this.data = data;
    }
    
    /**
     * Because the list starts empty, getData returns a non-null list even before data is set,
     * unless setData is later given null.
     */
    public GetClassificationResponse() {
        data = new ArrayList<ClassificationItem>();
    }
}
