/*
 * Holds one coupon record: name, note, amount, code, IDs, start and end times, and several status
 * strings. Every field is a string that starts as null, and the setters store values without
 * parsing, so amounts and dates stay text. CartWareItem keeps a list of these in its couponslist
 * field. The @CorrespondingResponseEntity annotation names this class itself.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * 
 *
 * 功能: 优惠券
 *
 */
@CorrespondingResponseEntity(correspondingResponseClass = CouponItem.class)
public class CouponItem extends BaseResponseEntity {
    
    /**
     * theNote, couponName, couponStartDT and isUse are declared ahead of their accessors, while
     * the remaining fields follow them; the order has no effect in Java.
     */
    private String theNote;
    
    private String couponName;
    
    private String couponStartDT;
    
    private String isUse;
    
    public String getTheNote() {
        return theNote;
    }

    public void setTheNote(String theNote) {
        this.theNote = theNote;
    }


    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponStartDT() {
        return couponStartDT;
    }

    public void setCouponStartDT(String couponStartDT) {
        this.couponStartDT = couponStartDT;
    }
    
    /**
     * isUse, useState, isDelete and isCurrent are four separate status strings. Setting one never
     * updates the others, so callers must keep them consistent.
     */
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
    
    // 优惠券金额
    private String couponMoney;

    // 优惠券code
    private String couponCode;
    
    // 优惠券ID
    private String couponID;
    
    // 优惠券删除
    private String isDelete;
    // 用户ID
    private String userID;
    // 使用状态
    private String useState;
    // 使用时间
    private String useDT;
    // 优惠券结束时间
    private String couponEndDT;
    // 用户优惠券ID
    private String userCouponID;
    // 当前状态
    private String isCurrent;
    // 仓库ID
    private String storeID;

    /**
     * The amount is text, so a caller adding it to a cart total must parse it and handle null or
     * non-numeric values.
     */
    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    public String getUseDT() {
        return useDT;
    }

    public void setUseDT(String useDT) {
        this.useDT = useDT;
    }

    /**
     * couponEndDT is independent of couponStartDT, and nothing here checks that the end comes
     * after the start.
     */
    public String getCouponEndDT() {
        return couponEndDT;
    }

    public void setCouponEndDT(String couponEndDT) {
        this.couponEndDT = couponEndDT;
    }

    /**
     * userCouponID and couponID are separate identifiers, each set and read on its own.
     */
    public String getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

}
