/*
 * Request entity for product categories. It holds one parameter, the parent category ID, annotated
 * with key parentWareClassificationTypeID and starting as an empty string rather than null, and it
 * names GetClassificationResponse as its reply class.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.Action;
import com.obrino.common.volleywrapper.request.BaseRequestEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;
import com.obrino.common.volleywrapper.request.PostEntityParam;

/**
 * 
 * 
 * 功能: 获取首页的商品种类的关联种类
 * 
 */
@Action(action = "")
@CorrespondingResponseEntity(correspondingResponseClass = GetClassificationResponse.class)
public class GetClassificationRequest extends BaseRequestEntity {
    
    // 上级分类ID
    @PostEntityParam(key = "parentWareClassificationTypeID")
    private String parentWareClassificationTypeID = "";
    
    

    public String getParentWareClassificationTypeID() {
        return parentWareClassificationTypeID;
    }

    public void setParentWareClassificationTypeID(String parentWareClassificationTypeID) {
        this.parentWareClassificationTypeID = parentWareClassificationTypeID;
    }
    
    
    
    
    @Override
    public String getAction() {
        return "product/classificationType/1001";
    }
    
}
