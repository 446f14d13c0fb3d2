/*
 * Describes one shopping-cart line: the item, several prices and totals, quantities, the store,
 * coupon timing and a list of CouponItem entries. Every value is a string except couponslist, and
 * no field is initialised, so each starts as null and changes only through its setter. The class
 * extends BaseResponseEntity, and its @CorrespondingResponseEntity annotation names the class
 * itself. Getters return the stored references, so a caller that edits the list from
 * getCouponslist changes this object's list.
 */
package com.oblarel.NewCloudApp.jiuwei96107.request;

import com.obrino.common.volleywrapper.request.BaseResponseEntity;
import com.obrino.common.volleywrapper.request.CorrespondingResponseEntity;

import java.util.ArrayList;

/**
 * 
 *
 * 功能:购物车中的商品
 *
 */
@CorrespondingResponseEntity(correspondingResponseClass = CartWareItem.class)
public class CartWareItem extends BaseResponseEntity {
    
    // 购物车ID
    private String userCartID;
    
    // 商品名称
    private String wareName;
    
    // 优惠赠送数量
    private String GiveQty;
    
    // 配送信息
    private String wareFreeExpressNum;
    
    // 购买数量
    private String wareCount;
    
    // 即时购买
    private String is_Immediately;
    
    // 商品ID
    private String wareID;
    
    // 商品条码
    private String wareCode;
    
    // 手机市场价
    private String MobileSellPrice;
    
    //购物车添加时间
    private String cartCreateDT;
    
  //购物车优惠券时间
    private String currentEndDT_cart;
    
  //购物车商品图片路径
    private String listImg;
    
    //购物车商品价格
    private String warePrice;
    
    //商品小计
    private String showprice;
    
    //商品总价格
    private String totalcash;
    
    //可得积分
    private String buyCash;
    
    //是否当前有效
    private String isCurrent_cart;
    
    //商品价格ID
    private String warePriceID;
    
    //商品编号
    private String wareNO;
    
    //策略减免总额
    private String reduceCash;
    
    //仓库ID
    private String storeID;
    
    //购买数量
    private String buyQty;
    
    //平板电脑价格
    private String padSellPrice;
    
    //是否使用优惠券
    private String isUser_coupon;
    
    //用户ID
    private String userID;
    
    //商品属性
    private String wareAttribute;
    
    //商品重量
    private String wareWeight;
    
    /**
     * Together with wareCount and buyQty, this is one of three separate quantity fields. None is
     * derived from another, so updating one leaves the others as they were.
     */
    private String buyNumber_cart;
    
  //优惠券时间
    private String currentStartDT_cart;
    
    //减免总额
    private String totalreducecash;
    
    //优惠券列表
    private ArrayList<CouponItem> couponslist;
    
    /**
     * Returns null until setCouponslist is called, since the field has no initial value; callers
     * that iterate it need a null check.
     */
    public ArrayList<CouponItem> getCouponslist() {
        return couponslist;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list show through here.
     */
    public void setCouponslist(ArrayList<CouponItem> couponslist) {
        this.couponslist = couponslist;
    }
    
    public String getCartCreateDT() {
        return cartCreateDT;
    }

    public void setCartCreateDT(String cartCreateDT) {
        this.cartCreateDT = cartCreateDT;
    }
    
    public String getCurrentEndDT_cart() {
        return currentEndDT_cart;
    }

    public void setCurrentEndDT_cart(String currentEndDT_cart) {
        this.currentEndDT_cart = currentEndDT_cart;
    }
    
    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }
    
    
    
    /**
     * warePrice, showprice and totalcash are stored independently. Nothing here multiplies price
     * by quantity or sums lines, so each must be set from its own source.
     */
    public String getWarePrice() {
        return warePrice;
    }

    public void setWarePrice(String warePrice) {
        this.warePrice = warePrice;
    }
    
    
    
    public String getShowprice() {
        return showprice;
    }

    public void setShowprice(String showprice) {
        this.showprice = showprice;
    }
    
    
    
    public String getTotalcash() {
        return totalcash;
    }

    public void setTotalcash(String totalcash) {
        this.totalcash = totalcash;
    }
    
    
    
    public String getWareWeight() {
        return wareWeight;
    }

    public void setWareWeight(String wareWeight) {
        this.wareWeight = wareWeight;
    }
    
    
    
    public String getBuyCash() {
        return buyCash;
    }

    public void setBuyCash(String buyCash) {
        this.buyCash = buyCash;
    }
    
    /**
     * The field this reads is declared just below the setter; Java allows members in any order, so
     * the placement has no effect.
     */
    public String getWxSellPrice() {
        return wxSellPrice;
    }

    public void setWxSellPrice(String wxSellPrice) {
        this.wxSellPrice = wxSellPrice;
    }

    private String wxSellPrice;
    
    
    
    public String getIsCurrent_cart() {
        return isCurrent_cart;
    }
    public void setIsCurrent_cart(String isCurrent_cart) {
        this.isCurrent_cart = isCurrent_cart;
    }
    
    
    public String getWarePriceID() {
        return warePriceID;
    }

    public void setWarePriceID(String warePriceID) {
        this.warePriceID = warePriceID;
    }

    
    public String getWareNO() {
        return wareNO;
    }

    public void setWareNO(String wareNO) {
        this.wareNO = wareNO;
    }

    
    /**
     * reduceCash and totalreducecash are two distinct fields with no link between them in this
     * class.
     */
    public String getReduceCash() {
        return reduceCash;
    }

    public void setReduceCash(String reduceCash) {
        this.reduceCash = reduceCash;
    }
    
    
    /**
     * fromSource is declared after its accessors and has no comment of its own; it is reached only
     * through this pair.
     */
    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    private String fromSource;
    
    /**
     * storeID and storeName are set separately, and nothing checks that the name belongs to the
     * ID.
     */
    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }
    
  //仓库名称
    private String storeName;
    
    public String getBuyNumber_cart() {
        return buyNumber_cart;
    }

    public void setBuyNumber_cart(String buyNumber_cart) {
        this.buyNumber_cart = buyNumber_cart;
    }

    /**
     * currentStartDT_cart and currentEndDT_cart are kept as text, with no parsing and no check
     * that the start comes before the end.
     */
    public String getCurrentStartDT_cart() {
        return currentStartDT_cart;
    }

    public void setCurrentStartDT_cart(String currentStartDT_cart) {
        this.currentStartDT_cart = currentStartDT_cart;
    }

    public String getTotalreducecash() {
        return totalreducecash;
    }

    public void setTotalreducecash(String totalreducecash) {
        this.totalreducecash = totalreducecash;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(String buyQty) {
        this.buyQty = buyQty;
    }

    /**
     * The device prices MobileSellPrice, padSellPrice and wxSellPrice sit in separate fields, and
     * this class never chooses among them.
     */
    public String getPadSellPrice() {
        return padSellPrice;
    }

    public void setPadSellPrice(String padSellPrice) {
        this.padSellPrice = padSellPrice;
    }


    /**
     * isUser_coupon and isCurrent_cart are flags held as strings, so comparisons must use the
     * exact text the data carries.
     */
    public String getIsUser_coupon() {
        return isUser_coupon;
    }

    public void setIsUser_coupon(String isUser_coupon) {
        this.isUser_coupon = isUser_coupon;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getWareAttribute() {
        return wareAttribute;
    }

    public void setWareAttribute(String wareAttribute) {
        this.wareAttribute = wareAttribute;
    }
    
    
    public String getUserCartID() {
        return userCartID;
    }

    public void setUserCartID(String userCartID) {
        this.userCartID = userCartID;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getGiveQty() {
        return GiveQty;
    }

    /**
     * The field GiveQty starts with a capital letter and the parameter giveQty does not. Java
     * treats them as different names, so the assignment reaches the field without this.
     */
    public void setGiveQty(String giveQty) {
        GiveQty = giveQty;
    }

    public String getWareFreeExpressNum() {
        return wareFreeExpressNum;
    }

    public void setWareFreeExpressNum(String wareFreeExpressNum) {
        this.wareFreeExpressNum = wareFreeExpressNum;
    }

    public String getWareCount() {
        return wareCount;
    }

    public void setWareCount(String wareCount) {
        this.wareCount = wareCount;
    }

    public String getIs_Immediately() {
        return is_Immediately;
    }

    public void setIs_Immediately(String is_Immediately) {
        this.is_Immediately = is_Immediately;
    }

    public String getWareCode() {
        return wareCode;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

    public String getWareID() {
        return wareID;
    }

    public void setWareID(String wareID) {
        this.wareID = wareID;
    }

    public String getMobileSellPrice() {
        return MobileSellPrice;
    }

    /**
     * Same case pattern as setGiveQty: the field MobileSellPrice is capitalised and the parameter
     * is not, so the bare assignment targets the field.
     */
    public void setMobileSellPrice(String mobileSellPrice) {
        MobileSellPrice = mobileSellPrice;
    }
}
