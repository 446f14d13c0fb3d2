/*
 * Holder for one order's fields as strings, each null until set.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Order {
    /**
     * orderId has a setter but no getter, so outside the package it can be written but not read.
     */
    String orderId;
    String orderCode;
    String status;
    /**
     * refundAmount and deliveryTime are strings kept as received, with no parsing or checks.
     */
    String refundAmount;
    String deliveryTime;
    String type;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
