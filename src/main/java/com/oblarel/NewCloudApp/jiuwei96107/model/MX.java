/*
 * Mutable holder for one record's fields as strings with getters and setters; nothing is parsed or
 * checked, and each field is null until set.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class MX {
    String add_time;
    String type;
    /**
     * pay_status, is_paid and is_enable are all strings, so callers compare text rather than
     * booleans or numbers.
     */
    String pay_status;
    /**
     * amount stays text; parse it before any arithmetic.
     */
    String amount;
    /**
     * pay_url is stored as given, with no check of its form.
     */
    String pay_url;
    String payment;
    String is_paid;
    String is_enable;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }
}
