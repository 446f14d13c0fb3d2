/*
 * Fills the screen from intent extras, adds one TextView per line of the lsit_msg list, and on
 * submit posts the exchange with the user token, currency, version and both spec lists. A progress
 * dialog is shown before the request and hidden on success and on both failure paths. The screen
 * closes only when the server answers with error 0; otherwise it stays open so the user can submit
 * again.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 积分兑换确认：显示 KKScoreGoodInfoActivity 传来的商品、所选规格、填写的信息和所需积分，
 * 确认后提交 exchange.php?act=buy（spec 为规格 id，spec1 为“名称：内容”），成功后关闭。
 */
public class KKScoreGoodSubmitActivity extends BaseFragmentActivity {

    /**
     * Overrides the base class hook with nothing, since onCreate binds every view directly.
     */
    @Override
    protected void findViewById() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_scoregood_submit);
        ((TextView) findViewById(R.id.goodName)).setText(getIntent().getStringExtra("str_goods_name"));
        ((TextView) findViewById(R.id.goods_brief)).setText(getIntent().getStringExtra("str_goods_brief"));
        MyApplication.getInstance().loadBitmaps_compress((ImageView) findViewById(R.id.goodImg), getIntent().getStringExtra("str_goods_img"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
        ((TextView) findViewById(R.id.exchange_integral)).setText(getIntent().getStringExtra("exchange_integral") + "积分");
        LinearLayout ly_msg = (LinearLayout) findViewById(R.id.ly_msg);
        // The extra must be present: getStringArrayListExtra returns null when it is absent, and
        // the loop would then throw.
        for (String line : getIntent().getStringArrayListExtra("lsit_msg")) {
            TextView tv = new TextView(this);
            tv.setText(line);
            ly_msg.addView(tv);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
    }

    private void exchange() {
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("version_number", getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        params.put("number", getIntent().getStringExtra("number"));
        // Both lists come straight from the intent, so their order and length are whatever the
        // caller stored.
        params.put("spec", getIntent().getStringArrayListExtra("list_spec"));
        params.put("spec1", getIntent().getStringArrayListExtra("list_spec1"));
        // Shown before posting, so each callback below has to hide it, and each one does.
        showCustomProgrssDialog();
        RestClient.asyPost(this, getString(R.string.address_base_kk) + "exchange.php?act=buy", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println("卡客积分兑换:" + obj.toString());
                hideCustomProgressDialog();
                // The server message is shown whether or not the exchange succeeded.
                Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                // Only error 0, or a missing error field since optInt defaults to 0, closes the
                // screen.
                if (obj.optInt("error") == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }
}
