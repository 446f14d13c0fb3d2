/*
 * Shows a paged product list in the search result layout. The first request posts to the url
 * extra, and each response replaces the next URL with the server's page_next, so every load-more
 * call fetches the following page. Items are appended to one list shared with the adapter, and the
 * page counter decides when loading more stops. Tapping a row opens the screen that infoScreen()
 * returns. toWare and infoScreen are protected so a subclass can change parsing and destination.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.ClassificationListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类商品列表（extra url = category.php?id=…，可带 title）：按页加载 url，之后加载服务器给的 page_next，
 * 点一行打开商品详情。
 */
public class KKClassificationActivity extends BaseFragmentActivity {
    ClassificationListAdapter adapter;
    ArrayList<Ware> data = new ArrayList<Ware>();
    private ListView list;
    private TextView title_searchresult;
    RefreshLayout refreshLayout;
    private int pageSum = 0;//一共多少页
    /**
     * Counts pages loaded and is compared with pageSum after each response.
     */
    private int cuurentPage = 1;//当前的页面
    /**
     * Starts as the url extra and is overwritten by each successful response; a failed request
     * leaves it as it is, so the next load-more retries the same page.
     */
    private String nextUrl;

    @Override
    protected void findViewById() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search result layout; the help view is hidden below.
        setContentView(R.layout.activity_kk_search_goods_result);
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
        // The title extra may be absent; an empty title is filled later from the response's
        // cat_name.
        title_searchresult.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.help).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.smoothScrollToPosition(0);
            }
        });
        list = (ListView) findViewById(R.id.list);
        adapter = new ClassificationListAdapter(this, R.layout.activity_good_inhouse_item, data);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row's position in data, the same list the adapter shows.
                Intent intent = new Intent(KKClassificationActivity.this, infoScreen());
                intent.putExtra("goodid", data.get(position).getWareId());
                startActivity(intent);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more, which appends the next page, is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getGoodsList();
            }
        });
        nextUrl = getIntent().getStringExtra("url");
        getGoodsList();
    }

    /** 点一行打开的详情页 */
    protected Class<?> infoScreen() {
        // Subclasses can return another detail screen; the goodid extra is set either way.
        return KKGoodInfoActivity.class;
    }

    /** 列表里的一个商品 */
    protected Ware toWare(JSONObject goods) {
        Ware w = new Ware();
        w.setWareId(goods.optString("goods_id"));
        // Missing fields become empty strings through optString; the image path is appended to the
        // url_pic prefix.
        w.setWarePath(getString(R.string.url_pic) + goods.optString("goods_img"));
        w.setWarePrice(goods.optString("shop_price"));
        w.setWareName(goods.optString("goods_name"));
        return w;
    }

    private void getGoodsList() {
        RequestParams params = new RequestParams();
        // Token and currency are read fresh on every page request.
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("version_number", getString(R.string.version_number));
        params.put("app_type", "2");
        // Shown for every page request, including load-more, and hidden in every callback.
        showCustomProgrssDialog();
        RestClient.asyPost(this, nextUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                System.out.println("卡客分类商品:" + result.toString());
                if (result.optInt("error") == 0) {
                    try {
                        JSONObject content = result.getJSONObject("content");
                        if (title_searchresult.getText().length() == 0) {
                            title_searchresult.setText(content.optString("cat_name"));
                        }
                        JSONArray goods = content.getJSONArray("goods_list");
                        for (int i = 0; i < goods.length(); i++) {
                            data.add(toWare(goods.getJSONObject(i)));
                        }
                        // Shown only while no item has been loaded across all pages so far.
                        findViewById(R.id.nodata).setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                        JSONObject pager = content.getJSONObject("pager");
                        pageSum = pager.optInt("page_count");
                        // page_next is joined to the base address to form the next request.
                        nextUrl = getString(R.string.address_base_kk) + pager.optString("page_next");
                        // 已经到了最后一页
                        if (cuurentPage >= pageSum) {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            cuurentPage++;
                        }
                    } catch (JSONException e) {
                        // Items parsed before the failing field stay in data and are still shown
                        // by the notify below.
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), result.optString("message"), Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
                // Ends the load-more animation on every success response, including server errors.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // No list state changes on failure, so pulling up again repeats the same request.
                hideCustomProgressDialog();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                hideCustomProgressDialog();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
}
