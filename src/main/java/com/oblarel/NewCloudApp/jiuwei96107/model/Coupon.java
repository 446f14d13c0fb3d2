/*
 * Plain mutable holder for one coupon's fields, all kept as strings with no parsing or checks;
 * each field is null until it is set.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Coupon {
    /**
     * Fields are package-private, so other classes in the model package can read and write them
     * without the accessors.
     */
    String type_name;
    String status;
    /**
     * Money and minimum amounts are strings, so any arithmetic needs parsing by the caller.
     */
    String formated_type_money;
    String formated_min_goods_amount;
    /**
     * Start and end dates are kept as received text; no order between them is enforced.
     */
    String use_start_date;
    String use_end_date;
    String category_id;
    /**
     * url_tag and cat_url sit beside category_id, and nothing here links or validates them.
     */
    String url_tag;
    String cat_url;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFormated_type_money() {
        return formated_type_money;
    }

    public void setFormated_type_money(String formated_type_money) {
        this.formated_type_money = formated_type_money;
    }

    public String getFormated_min_goods_amount() {
        return formated_min_goods_amount;
    }

    public void setFormated_min_goods_amount(String formated_min_goods_amount) {
        this.formated_min_goods_amount = formated_min_goods_amount;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getUrl_tag() {
        return url_tag;
    }

    public void setUrl_tag(String url_tag) {
        this.url_tag = url_tag;
    }

    public String getCat_url() {
        return cat_url;
    }

    public void setCat_url(String cat_url) {
        this.cat_url = cat_url;
    }
}
