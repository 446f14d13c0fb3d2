/*
 * Shows a paged list of account detail records fetched from the server, and adds each further page
 * to the same list when the user pulls up to load more. init looks up the views, sets up the
 * refresh layout and the first request URL, then calls getStoreList. Each accepted response turns
 * its entries into MX objects and replaces nextSearchUrl with the server's next-page path, so the
 * next load-more call continues from there. cuurentPage and pageSum decide when load-more is
 * switched off. The help icon asks the server which support channel to open, and toPay and
 * toCancel open a web view on a server-relative path.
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
import android.view.View.OnClickListener;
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
import com.oblarel.NewCloudApp.jiuwei96107.adapter.MXAccountListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.MX;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All UI state lives in fields that init fills in. The response handlers read and update those
 * fields on later callbacks, so they hold only after init has run.
 */
public class KKAccountMXListActivity extends BaseFragmentActivity  {
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;

	/**
	 * The adapter is given this same list in init, so rows that getStoreList appends show up after
	 * notifyDataSetChanged. Nothing here clears the list, so each accepted response adds to the
	 * rows already shown.
	 */
	ArrayList<MX> data = new ArrayList<MX>();

    private ImageView back, nodata,help;
    private TextView title_searchresult,helpsum;
    private EditText search_bg;
    private ImageView top, search;
    private ListView list;
    private RelativeLayout rl_layout;
	private RelativeLayout rl_noclick, click_layout;
	MXAccountListAdapter adapter;
	
	/**
	 * Set from the "page_count" of the latest pagebar, and compared with cuurentPage to decide
	 * whether another page may be loaded.
	 */
	private int pageSum = 0;// 总页数
	/**
	 * Starts at 1 for the first request and goes up by one after each page that is not the last.
	 * With page_count 3, the first and second responses raise it to 2 and 3, and the third
	 * response matches and stops load-more.
	 */
	private int cuurentPage = 1;// 当前页页数

	RefreshLayout refreshLayout;
	/**
	 * Empty until init sets the first-page URL. After that, each accepted response overwrites it
	 * with the base address plus that response's "page_next".
	 */
	private String nextSearchUrl = "";

	/**
	 * Left empty; the views are looked up in init, after setContentView.
	 */
	@Override
    protected void findViewById() {

    }
    /**
     * On API 21 and up, it clears the translucent flag, lays the content out under the status bar
     * and paints that bar transparent. On API 19 and 20, it can only fall back to the
     * translucent-status flag, and below that it does nothing.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_mx_list);
        // init needs the views from activity_kk_mx_list, so it must run after setContentView.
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
        // The navigation bar background is loaded from the theme only when a theme id is set.
        // Otherwise the layout keeps its default background.
        if (!MyApplication.getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");

        }
        sharedPreferences = getSharedPreferences("data_file",
                Context.MODE_APPEND);
        editor = getSharedPreferences("data_file", Context.MODE_APPEND).edit();
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
        title_searchresult.setText(getIntent().getStringExtra("title"));

        nodata = (ImageView) findViewById(R.id.nodata);



        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top = (ImageView) findViewById(R.id.top);
        top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls back to the first row of the list.
                list.smoothScrollToPosition(0);
            }
        });
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getKefu();
            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);

        list = (ListView) findViewById(R.id.list);

        adapter = new MXAccountListAdapter(this,
                R.layout.activity_select_from_allhouse_item, data);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down refresh is switched off, so the empty refresh listener never fires. Only
        // load-more triggers further requests.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Each load-more request uses the nextSearchUrl left by the previous response, not
                // a computed page number.
                getStoreList();
            }
        });
        rl_noclick = (RelativeLayout) findViewById(R.id.rl_noclick);
        search_bg = (EditText) findViewById(R.id.search_bg);

        // First-page URL, requested right away so the list fills without any user action.
        nextSearchUrl = getResources().getString(R.string.address_base_kk)+"account.php?act=account_detail";
        getStoreList();
	}

	private void getStoreList() {

		// Reads the URL at call time. Two calls made before a response arrives therefore both
		// request the same page.
		String URL = nextSearchUrl;
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		params.put("version_number",getResources().getString(R.string.version_number));

		// Same fixed parameter set as addCoupon: user token, currency, version number and app_type
		// "2".
		params.put("app_type", "2");


		RestClient.asyPost(getApplicationContext(), URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                System.out.println("卡客账户明细列表:"+response.toString());
                // A response is taken only when "code" is not "202" and "error" is 0. optInt gives
                // 0 when "error" is absent, so a missing error field counts as success. On
                // rejection, no rows are parsed, but the dialog and loading indicators are still
                // stopped below.
                if (!response.optString("code").equals("202") && response.optInt("error") == 0) {
                    try {
                        JSONObject pager = response.getJSONObject("content");
                        JSONArray list_object = pager.getJSONArray("user_account_detail");
                        // The empty-state image is shown for an empty page. It is not hidden again
                        // here, even if later pages bring rows.
                        if(list_object.length()==0){
                            nodata.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < list_object.length(); i++) {

                            JSONObject job = (JSONObject) list_object.get(i);
                            MX mx = new MX();

                            // optString gives "" for any missing key. The "change_desc" text is
                            // stored through setPay_url, so the adapter reads it from that field.
                            mx.setAdd_time(job.optString("change_time"));
                            mx.setType(job.optString("type"));
                            mx.setPay_status(job.optString("pay_status"));
                            mx.setAmount(job.optString("amount"));
                            mx.setPay_url(job.optString("change_desc"));

                            data.add(mx);
                        }

                        // Refreshes before pagebar is read, so this page's rows still appear if a
                        // missing pagebar throws below.
                        adapter.notifyDataSetChanged();
                        System.out.println("卡客 pager==：");
                        System.out.println("卡客 pager：" + pager.getJSONObject("pagebar").toString());


                        JSONObject pagebar = pager.getJSONObject("pagebar");
                        pageSum = pagebar.optInt("page_count");


                        // If "page_next" is absent, optString yields "" and the next request goes
                        // to the bare base address.
                        nextSearchUrl = getResources().getString(R.string.address_base_kk) + pagebar.optString("page_next");


                        // Load-more is switched off only when the counter exactly equals
                        // page_count. Otherwise the counter moves on to the page just linked by
                        // nextSearchUrl.
                        if (cuurentPage == pageSum) {

                            refreshLayout.finishLoadMore();
                            refreshLayout.setEnableLoadMore(false);
                            // Tells the layout there is nothing more, so pulling up shows the
                            // no-more-data footer instead of firing onLoadMore.
                            refreshLayout.finishLoadMoreWithNoMoreData();


                        } else {
                            cuurentPage = cuurentPage + 1;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also covers a JSONException thrown partway through the loop, so rows added
                    // before the failure are still shown.
                    adapter.notifyDataSetChanged();

                }

                // Runs for accepted and rejected responses alike, so the progress dialog and the
                // load-more spinner always stop.
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

			}

			// This overload handles a failure with a JSON error body. The next one handles a
			// plain-text body, and both stop the indicators and show the same network-failure
			// toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

		});

	}

//	去付款
    public void toPay(String operUrl) {
        // Opens KKUrlWebViewActivity on base address plus operUrl, with type "post" and the
        // payment title. toCancel below differs only in its title.
        Intent i = new Intent();
        i.setClass(this,KKUrlWebViewActivity.class);
        i.putExtra("url", getResources().getString(R.string.address_base_kk)+operUrl);
        i.putExtra("type", "post");
        i.putExtra("title", "付款");
        startActivity(i);

    }

//	取消订单
    public void toCancel(String operUrl) {
        // Same web view launch as toPay, with the cancel title instead.
        Intent i = new Intent();
        i.setClass(this,KKUrlWebViewActivity.class);
        i.putExtra("url", getResources().getString(R.string.address_base_kk)+operUrl);
        i.putExtra("type", "post");
        i.putExtra("title", "取消");
        startActivity(i);

    }
    /**
     * Posts the coupon code as "bonus_sn" along with the usual token, currency, version and
     * app_type parameters. The server's "message" is shown in a toast whether or not "error" is 0.
     */
    private void addCoupon(String coupon_sn) {
        String URL = getResources().getString(R.string.address_base_kk)+"userfr.php?act=act_add_bonus";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("version_number",getResources().getString(R.string.version_number));

        params.put("app_type", "2");
        params.put("bonus_sn", coupon_sn);
        RestClient.asyPost(getApplicationContext(), URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                System.out.println("卡客添加优惠卷列表:"+response.toString());
                if (response.optInt("error") == 0) {
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                    // After a coupon is added, this calls getStoreList, which requests the current
                    // nextSearchUrl and appends its rows to the existing list.
                    getStoreList();
                }else{
                    Toast.makeText(getApplicationContext(),response.optString("message"),Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();



            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

        });

    }
    /***
     * 获取客服方式
     */
    private void getKefu() {
        // Sends no parameters and only asks which support channel to use. The choice depends on
        // "kefu_type" alone.
        RestClient.asyPost(this, getString(R.string.address_base_kk)+"kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型"+response.toString());
                // Only the value "1" opens the MQIntentBuilder chat, after logging an AppsFlyer
                // event. Any other value, including a missing field, falls through to the Unicorn
                // service screen.
                if(response.optString("kefu_type").equals("1")){
                    //                        appsflyer 打点 KF按钮：在客服按钮上报
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),  "KF-账户明细页", null);

                    // clientInfo and updateClientInfo hold the same entries: the user name from
                    // MyApplication, this page's label, and empty goods and order ids. Both are
                    // passed to the builder.
                    HashMap<String, String> clientInfo = new HashMap<>();
                    clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    clientInfo.put("page", "账户明细页");
                    clientInfo.put("goods_name", "");
                    clientInfo.put("order_id", "");

                    HashMap<String, String> updateClientInfo = new HashMap<>();
                    updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    updateClientInfo.put("page", "账户明细页");
                    updateClientInfo.put("goods_name", "");
                    updateClientInfo.put("order_id", "");
                    Intent intent = new MQIntentBuilder(KKAccountMXListActivity.this)
                            .setCustomizedId(MyApplication.getInstance().getKefuUserName())//设置用户ID, 方便后续开发者从数据库中区分用户
                            .setClientInfo(clientInfo)
                            .updateClientInfo(updateClientInfo)
                            .build();
                    startActivity(intent);

                }else {
                    //打开七鱼客服
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    // The ConsultSource is built with two empty strings and a fixed text, so no
                    // page-specific data reaches this channel.
                    Unicorn.openServiceActivity(KKAccountMXListActivity.this, "卡客客服为您服务", source);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Every failure, whatever its cause, shows a timeout toast. No progress dialog is
                // hidden here.
                Toast.makeText(KKAccountMXListActivity.this.getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(KKAccountMXListActivity.this.getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });

    }
}
