/*
 * Shows a paged account-log list. The first page loads when the screen is created, and each
 * pull-up load-more gets the next one. getStoreList posts the user token, currency and app type to
 * nextSearchUrl and appends the returned rows to the shared data list behind the adapter. It then
 * swaps nextSearchUrl for the server's next-page path and counts pages in cuurentPage against
 * pageSum until load-more is switched off. The help icon asks the server which support provider to
 * open. toPay and toCancel open a web view on a server-relative path.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.MXMoneyListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.MX;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKMoneyMXListActivity extends BaseFragmentActivity {

    private ImageView back;
    private ImageView top;
    private ImageView help;
    private TextView helpsum;
    private TextView title_searchresult;
    /**
     * Wraps the same data list that getStoreList appends to, so each append must be followed by
     * notifyDataSetChanged for rows to appear.
     */
    MXMoneyListAdapter adapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private ListView list;
    ArrayList<MX> data = new ArrayList<MX>();
    private ImageView nodata;

    /**
     * Total page count from the last response's pagebar. It stays 0 until the first successful
     * load.
     */
    private int pageSum = 0;
    /**
     * One-based index of the page that the next successful response is taken to be. It is compared
     * with pageSum before being advanced.
     */
    private int cuurentPage = 1;
    /**
     * URL for the next getStoreList call. It is set to the first-page endpoint in init and
     * replaced by base address plus pagebar page_next after every parsed response.
     */
    private String nextSearchUrl = "";
    RefreshLayout refreshLayout;

    private RelativeLayout rl_noclick;
    private RelativeLayout click_layout;
    private EditText search_bg;
    private RelativeLayout rl_layout;

    /**
     * On API 21 and up, it clears the translucent flag, lays content out under the status bar and
     * paints the bar transparent. On API 19–20 only the translucent-status flag is available, so
     * that is added instead. Older versions are left unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_mx_list);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // Applies the downloaded navigation-bar background only when a theme id is set; otherwise
        // the layout keeps its default look.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        sharedPreferences = this.getSharedPreferences("data_file", Context.MODE_APPEND);
        editor = getSharedPreferences("data_file", Context.MODE_APPEND).edit();
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
        // Uses the caller-supplied "title" extra as the header text; a missing extra leaves the
        // text null.
        title_searchresult.setText(getIntent().getStringExtra("title"));
        nodata = (ImageView) findViewById(R.id.nodata);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top = (ImageView) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to the first row.
                list.smoothScrollToPosition(0);
            }
        });
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKefu();
            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);

        list = (ListView) findViewById(R.id.list);
        // Hands the adapter the same ArrayList instance, so later data.add calls in getStoreList
        // change what the list shows without building a new adapter.
        adapter = new MXMoneyListAdapter(KKMoneyMXListActivity.this, R.layout.activity_select_from_allhouse_item, data);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so the empty refresh listener is never reached and paging
        // only moves forward through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        // Each pull-up fetches from the current nextSearchUrl and appends. The listener stays
        // active until the last-page branch in getStoreList disables load-more.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getStoreList();
            }
        });

        rl_noclick = (RelativeLayout) findViewById(R.id.rl_noclick);
        search_bg = (EditText) findViewById(R.id.search_bg);
        nextSearchUrl = getResources().getString(R.string.address_base_kk) + "account.php?act=account_log";
        getStoreList();
    }

    /**
     * Posts to nextSearchUrl and parses content.account_log into rows appended to data. It then
     * reads content.pagebar to set the next URL and decide whether load-more ends. If code is
     * "202" or error is non-zero, nothing is parsed, but the dialog and the refresh and load-more
     * spinners are still finished at the end of onSuccess.
     */
    private void getStoreList() {
        String path = nextSearchUrl;
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        System.out.println("卡客资金明细列表参数");
        RestClient.asyPost(getApplicationContext(), path, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客资金明细列表:" + response.toString());
                if (!response.optString("code").equals("202")) {
                    if (response.optInt("error") == 0) {
                        try {
                            JSONObject content = response.getJSONObject("content");
                            JSONArray account_log = content.getJSONArray("account_log");
                            // An empty page shows the nodata image. Nothing in this class hides it
                            // again, so it stays visible even if later pages return rows.
                            if (account_log.length() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            }
                            // optString returns an empty string for any missing field, so
                            // incomplete entries still produce a row instead of throwing.
                            for (int i = 0; i < account_log.length(); i++) {
                                JSONObject jsonObject = (JSONObject) account_log.get(i);
                                MX mx = new MX();
                                mx.setAdd_time(jsonObject.optString("add_time"));
                                mx.setPayment(jsonObject.optString("payment"));
                                mx.setPay_status(jsonObject.optString("pay_status"));
                                mx.setAmount(jsonObject.optString("amount"));
                                mx.setIs_paid(jsonObject.optString("is_paid"));
                                mx.setIs_enable(jsonObject.optString("is_enable"));
                                mx.setType(jsonObject.optString("type"));
                                mx.setPay_url(jsonObject.optString("pay_url"));
                                data.add(mx);
                            }

                            adapter.notifyDataSetChanged();

                            System.out.println("卡客 pager==：");
                            System.out.println("卡客 pager：" + content.getJSONObject("pagebar").toString());
                            JSONObject pagebar = content.getJSONObject("pagebar");
                            // Example with page_count 3: the first load sees cuurentPage 1 ≠ 3 and
                            // moves to 2, and the second moves to 3. The third then matches, so
                            // load-more is disabled. A missing page_count reads as 0, which never
                            // equals the one-based counter, so load-more stays on in that case.
                            pageSum = pagebar.optInt("page_count");
                            // The server returns page_next as a relative path, so it is joined to
                            // the same base address used for the first request.
                            nextSearchUrl = getResources().getString(R.string.address_base_kk) + pagebar.optString("page_next");
                            if (cuurentPage == pageSum) {
                                //最后一页了
                                refreshLayout.finishLoadMore();
                                refreshLayout.setEnableLoadMore(false);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                cuurentPage++;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException, so rows appended before the parse error
                        // are still shown.
                        adapter.notifyDataSetChanged();
                    }
                }


                // These calls run for every success response, whatever its code or error value, so
                // the loading indicators never stay stuck after a reply.
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }

            // Covers failures whose body is not JSON, with the same handling as the JSON-body
            // overload above.
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    protected void findViewById() {
    }

    /**
     * Opens the web view on the base address plus the given relative path. The "post" type and a
     * payment title are passed for that screen to use.
     */
    public void toPay(String url) {
        Intent intent = new Intent();
        intent.setClass(KKMoneyMXListActivity.this, KKUrlWebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.address_base_kk) + url);
        intent.putExtra("type", "post");
        intent.putExtra("title", "付款");
        startActivity(intent);
    }

    /**
     * Same as toPay except for the title extra. The path is likewise prefixed with the base
     * address.
     */
    public void toCancel(String url) {
        Intent intent = new Intent();
        intent.setClass(KKMoneyMXListActivity.this, KKUrlWebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.address_base_kk) + url);
        intent.putExtra("type", "post");
        intent.putExtra("title", "取消");
        startActivity(intent);
    }

    //添加优惠券
    private void addCoupon(String code) {
        String path = getResources().getString(R.string.address_base_kk) + "userfr.php?act=act_add_bonus";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("bonus_sn", code);
        System.out.println("卡客添加优惠券参数");
        RestClient.asyPost(getApplicationContext(), path, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客添加优惠券列表:" + response.toString());
                if (response.optInt("error") == 0) {
                    Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();
                    // On success, the list is fetched again through getStoreList. That call uses
                    // the current nextSearchUrl and appends to data, so it loads the page after
                    // the last one shown, not the first page.
                    getStoreList();
                } else {
                    Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();
                }

                // Only the dialog is hidden here. The refresh layout is finished only in the
                // failure branches.
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }

            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Posts with no parameters and lets the server's kefu_type pick the chat provider. "1" opens
     * the Meiqia activity. Any other value, including a missing field, opens the Qiyu Unicorn
     * service screen.
     */
    private void getKefu() {
        RestClient.asyPost(KKMoneyMXListActivity.this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                System.out.println("卡客客服类型" + response.toString());
                if (response.optString("kefu_type").equals("1")) {//美洽
                    // Logs a tracking event tagged with this page before the chat opens.
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-资金明细页", null);

                    // Sends the same user id and page label both as initial client info and as
                    // updated client info. A returning visitor's stored profile is therefore
                    // overwritten with the current page.
                    HashMap<String, String> clientInfo = new HashMap<>();
                    clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    clientInfo.put("page", "资金明细页");
                    clientInfo.put("goods_name", "");
                    clientInfo.put("order_id", "");
                    HashMap<String, String> updateClientInfo = new HashMap<>();
                    updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    updateClientInfo.put("page", "资金明细页");
                    updateClientInfo.put("goods_name", "");
                    updateClientInfo.put("order_id", "");

                    Intent intent = new MQIntentBuilder(KKMoneyMXListActivity.this)
                            // 设置当前访客身份的ID，方便再次访问时，保持是同一个身份
                            .setCustomizedId(MyApplication.getInstance().getKefuUserName())
                            .setClientInfo(clientInfo)
                            .updateClientInfo(updateClientInfo)
                            .build();
                    startActivity(intent);
                } else {//七鱼
                    // The source URL and title are empty, with only a fixed custom-information
                    // string. The Unicorn screen therefore gets no page-specific context, unlike
                    // the Meiqia branch.
                    ConsultSource source = new ConsultSource("" /* url */, "",
                            "custom information string");
                    Unicorn.openServiceActivity(KKMoneyMXListActivity.this /* 上下文 */, "卡客客服为您服务" /* 商户名称 */, source);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads show the same timeout toast. No progress dialog is
                // touched, because getKefu never shows one.
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

        });

    }

}
