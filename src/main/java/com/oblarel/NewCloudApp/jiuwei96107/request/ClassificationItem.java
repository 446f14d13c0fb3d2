/*
 * Holds one product category entry: icon and image paths, its own ID, code and name, and the ID of
 * the category above it. Each field carries a @PostEntityParam key equal to its field name, and
 * the @CorrespondingResponseEntity annotation names this class itself. All fields start as null,
 * and the setters store strings without checks.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;
import com.obrino.common.volleywrapper.request.PostEntityParam;

/**
 * 
 *
 * 功能: 首页的商品种类
 *
 */
@CorrespondingResponseEntity(correspondingResponseClass = ClassificationItem.class)
public class ClassificationItem extends BaseResponseEntity {

    // 图标地址
    @PostEntityParam(key = "iconPath")
    private String iconPath;
    
    //图片地址
    @PostEntityParam(key = "imgPath")
    private String imgPath;
    
    // 上级分类ID
    @PostEntityParam(key = "parentWareClassificationTypeID")
    private String parentWareClassificationTypeID;
    
    // 分类ID
    @PostEntityParam(key = "wareClassificationTypeID")
    private String wareClassificationTypeID;
    
    // 分类代码
    @PostEntityParam(key = "wareClassificationTypeCode")
    private String wareClassificationTypeCode;
    
    // 分类名称
    @PostEntityParam(key = "wareClassificationTypeName")
    private String wareClassificationTypeName;

    /**
     * iconPath and imgPath are separate fields, and neither falls back to the other when empty.
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
    
    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
    
    /**
     * Uses the same key, parentWareClassificationTypeID, as the field in GetClassificationRequest
     * and GetClassificationRequest1025, so both sides name the parent link the same way.
     */
    public String getParentWareClassificationTypeID() {
        return parentWareClassificationTypeID;
    }

    public void setParentWareClassificationTypeID(String parentWareClassificationTypeID) {
        this.parentWareClassificationTypeID = parentWareClassificationTypeID;
    }

    /**
     * Nothing here checks that an item's ID differs from its parent ID, so a value equal to the
     * parent ID is stored as given.
     */
    public String getWareClassificationTypeID() {
        return wareClassificationTypeID;
    }

    public void setWareClassificationTypeID(String wareClassificationTypeID) {
        this.wareClassificationTypeID = wareClassificationTypeID;
    }

    public String getWareClassificationTypeCode() {
        return wareClassificationTypeCode;
    }

    public void setWareClassificationTypeCode(String wareClassificationTypeCode) {
        this.wareClassificationTypeCode = wareClassificationTypeCode;
    }

    public String getWareClassificationTypeName() {
        return wareClassificationTypeName;
    }

    public void setWareClassificationTypeName(String wareClassificationTypeName) {
        this.wareClassificationTypeName = wareClassificationTypeName;
    }
}
