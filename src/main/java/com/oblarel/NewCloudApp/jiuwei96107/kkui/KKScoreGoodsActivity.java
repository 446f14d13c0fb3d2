/*
 * Reuses the classification list screen and changes only the title, the detail screen opened for a
 * row, and the price text.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.os.Bundle;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;

import org.json.JSONObject;

/**
 * 积分商城（extra url = exchange.php?cat_id=0）：积分商品的分页列表，点一行打开积分商品详情。
 */
public class KKScoreGoodsActivity extends KKClassificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_searchresult)).setText("积分商城");
    }

    @Override
    protected Class<?> infoScreen() {
        return KKScoreGoodInfoActivity.class;
    }

    @Override
    protected Ware toWare(JSONObject goods) {
        // Starts from the base mapping and replaces the price with the points cost, e.g.
        // exchange_integral 500 becomes 500积分.
        Ware w = super.toWare(goods);
        w.setWarePrice(goods.optString("exchange_integral") + "积分");
        return w;
    }
}
