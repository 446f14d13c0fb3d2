/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loaded page by page from POST
 * requests to the shop backend. init wires the views and starts the first load. getStoreList
 * either starts over or appends the next page, and each parsed response stores the server's
 * next-page URL and page count for the following load-more to use. Rows live in one list shared
 * with the adapter, so each change is followed by notifyDataSetChanged. Tapping a row opens the
 * order detail in a web view, and sureOrder and cancelOrder post an action for one order and, on
 * success, reload from the first page.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.KKOrderListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Order;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKOrderListActivity extends BaseFragmentActivity {
	private ListView list;
	KKOrderListAdapter adapter;
	/**
	 * Same instance is handed to the adapter, so it is changed in place and each change is
	 * followed by notifyDataSetChanged for the view to update.
	 */
	ArrayList<Order> data = new ArrayList<Order>();        //	订单列表
	/**
	 * Total page count, taken from the pager of the last parsed response.
	 */
	private int pageSum = 0;
	/**
	 * Number of the page the next response is expected to carry; compared with pageSum to decide
	 * when load-more is switched off.
	 */
	private int cuurentPage = 1;
	/**
	 * Address for the next request; reset to the first page by a "load" and replaced by the
	 * pager's page_next after each parsed response.
	 */
	private String nextSearchUrl = "";

	RefreshLayout refreshLayout;
	private ImageView nodata;
	private ImageView back;
	private ImageView top;

	/**
	 * 设置状态栏全透明
	 */
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
			Window window = getWindow();
			// On 5.0 and up the translucent flag is cleared, the window draws its own status bar
			// background in transparent, and the layout flags let content extend under the bar; on
			// 4.4 only the translucent flag is set, and older versions are left as they are.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_search_goods_result);
		setStatusBarFullTransparent();
        init();
	}

	@Override
	protected void findViewById() {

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
	private void init() {
		RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		// With a non-empty theme id the navigation bar background image is loaded into rl_layout
		// from the theme; otherwise the layout keeps its default background.
		if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
			MyApplication.getInstance()
					.loadThemeFromSD_rl(rl_layout,
							MyApplication.getInstance().getThemeHomeId(),
							"ck_navBar_bg.png", "ck_navBar_bg.png");
		}
		nodata = (ImageView)findViewById(R.id.nodata);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top = (ImageView)findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("卡客scoll=============");
				list.smoothScrollToPosition(0);
			}
		});
		list = (ListView) findViewById(R.id.list);
		// The adapter reads from data directly, so list positions equal indices in data.
		adapter = new KKOrderListAdapter(this, R.layout.activity_kk_order_list_item, data);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(KKOrderListActivity.this, KKUrlWebViewActivity.class);
				// The order number of the tapped row is appended to the detail address, and the
				// web view receives that address with "post" and the title as extras.
				intent.putExtra("url", getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_detail&order_sn="+data.get(position).getOrderCode());
				intent.putExtra("type", "post");
				intent.putExtra("title", "订单详情");
				KKOrderListActivity.this.startActivity(intent);
			}
		});
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Pull-down refresh restarts from page 1 with "load"; pulling up asks for the next page
        // with "noload", which keeps the current rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getStoreList("","","load");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getStoreList("","","noload");
            }
        });
		nextSearchUrl = getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_list";
		// First fetch on creation; "load" resets the list state before posting.
		getStoreList("", "","load");
	}


	private void getStoreList(String id, String category ,String type) {
		// "load" starts over: the list is emptied (and the view told), load-more is re-enabled, the page counter goes
		// back to 1, the URL goes back to the first page and the empty image is hidden. Any other
		// type value keeps the rows and posts to the nextSearchUrl left by the last response.
		if (type.equals("load")){
			data.clear();
			adapter.notifyDataSetChanged();
			refreshLayout.setEnableLoadMore(true);
			cuurentPage = 1;
			nextSearchUrl = getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_list";
			nodata.setVisibility(View.GONE);
		}
		// The URL is read once here, so a response may replace nextSearchUrl without affecting
		// this request.
		String url = nextSearchUrl;
		RequestParams params = new RequestParams();
		// Every request carries the user token from MyApplication plus fixed currency, version and
		// app type values; sureOrder and cancelOrder send the same four.
		params.put("app_user_token",MyApplication.getInstance().getId());
		params.put("currency", "USD");
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		RestClient.asyPost(getApplicationContext(),url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[]headers, JSONObject response) {
				System.out.println("卡客订单列表:" + response.toString());
				// A "202" code skips parsing, and so does a non-zero error; in both cases the list
				// stays as it was, but the indicators below are still stopped.
				if (response.optString("code").equals("202")) {
				} else {
                    if (response.optInt("error") == 0) {
                        try {
							JSONObject jo_content = response.getJSONObject("content");
							JSONArray contents = jo_content.getJSONArray("orderlist");
							// An empty orderlist shows the no-data image, and the loop then adds
							// nothing.
							if (contents.length() == 0)
								nodata.setVisibility(View.VISIBLE);
							for (int i = 0;i<contents.length();i++){
								JSONObject content = (JSONObject) contents.get(i);
								Order order = new Order();
								order.setOrderId(content.optString("order_id"));            			//	订单ID
								order.setOrderCode(content.optString("order_sn"));					//	订单编号
								order.setStatus(content.optString("order_status"));        //	订单状态
								order.setRefundAmount(content.optString("order_amount"));    //	订单金额
								order.setDeliveryTime(content.optString("order_time"));            //	下单时间
								order.setType(content.optString("pay_name"));    //	支付方式
								data.add(order);
							}
							adapter.notifyDataSetChanged();
							System.out.println("卡客 pager==：");
							System.out.println("卡客 pager：" + jo_content.getJSONObject("pager").toString());
							JSONObject pager = jo_content.getJSONObject("pager");
                            pageSum = pager.optInt("page_count");
                            // page_next is a path relative to the base address, which is prefixed
                            // here before the next load-more uses it.
                            nextSearchUrl = getResources().getString(R.string.address_base_kk)+pager.optString("page_next");
                            // Example: with page_count 3, the first response moves the counter
                            // from 1 to 2, the second to 3, and the third finds 3 equal to 3 and
                            // disables load-more, so no fourth request is made. With page_count 1
                            // the first response disables it at once.
                            if (cuurentPage == pageSum){
                            	refreshLayout.setEnableLoadMore(false);
                            }else {
                                cuurentPage = cuurentPage + 1;
                            }
						} catch (JSONException e) {
							// On a parse failure, orders added before the bad entry stay in data
							// and the notify after the catch still shows them; the pager is then
							// not read, so nextSearchUrl and the counter keep their old values.
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
                    }
                }
                hideCustomProgressDialog();
				// The handler does not know which gesture started the request, so both the refresh
				// and the load-more indicators are finished.
				refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();//结束加载更多
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject response) {
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();//结束加载更多
				// Failures leave data, nextSearchUrl and the page counter untouched, so the next
				// pull asks for the same page again.
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();//结束加载更多
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
		});


	}

	public void sureOrder(String orderCode) {
		// The order number goes in the query string; the other fields are posted as form
		// parameters.
		String url = getResources().getString(R.string.address_base_kk)+"userfr.php?act=affirm_received&order_sn="+orderCode;
		RequestParams params = new RequestParams();
		params.put("app_user_token",MyApplication.getInstance().getId());
		params.put("currency", "USD");
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		RestClient.asyPost(getApplicationContext(),url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[]headers, JSONObject response) {
				System.out.println("卡客确认订单:" + response.toString());
				if (response.optInt("error") == 0) {
					// On success the list is reloaded from page 1 so the changed order shows its
					// new status; otherwise the server's message is shown.
					getStoreList("", "","load");
                }else {
					Toast.makeText(KKOrderListActivity.this,response.optString("message"),Toast.LENGTH_LONG).show();
				}
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject response) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
		});
	}
	public void cancelOrder(String orderCode) {
		String url = getResources().getString(R.string.address_base_kk)+"userfr.php?act=cancel_order&order_sn="+orderCode;
		RequestParams params = new RequestParams();
		params.put("app_user_token",MyApplication.getInstance().getId());
		params.put("currency", "USD");
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		RestClient.asyPost(getApplicationContext(),url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[]headers, JSONObject response) {
				System.out.println("卡客取消订单:" + response.toString());
				if (response.optInt("error") == 0) {
					// Same pattern as sureOrder: success reloads the whole list from page 1, and
					// an error shows the server's message.
					getStoreList("", "","load");
                }else {
					Toast.makeText(KKOrderListActivity.this,response.optString("message"),Toast.LENGTH_LONG).show();
				}
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject response) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG).show();
			}
		});
	}

}
