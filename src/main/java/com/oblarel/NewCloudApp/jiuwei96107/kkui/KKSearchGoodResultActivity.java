/*
 * Shows the goods that match a search keyword passed in the launching Intent, as a list that grows
 * one server page at a time. init looks up the views, wires the listeners and posts the first
 * request to the base search endpoint. Each successful response appends its goods to data and
 * stores the server's next-page path in nextSearchUrl, so the next pull-up posts to that URL. The
 * loading flag, the page counters and nextSearchUrl are shared between the load-more listener and
 * the response handler, and load-more is switched off once the current page equals the reported
 * page count. A help button asks the server which customer-service SDK to open and tells it
 * whether this search found any goods.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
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
import com.oblarel.NewCloudApp.jiuwei96107.adapter.ClassificationListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKSearchGoodResultActivity extends BaseFragmentActivity{
	
	ClassificationListAdapter adapter;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;
	private RelativeLayout rl_noclick;
	private RelativeLayout click_layout;
	private ImageView search;
	private ImageView help;
	private EditText search_bg;
	private ImageView back,nodata;
	private ListView list;
	private ImageView top; 
	private TextView title_searchresult; 
	RefreshLayout refreshLayout;
	/**
	 * Backing list handed to the adapter. onSuccess appends to it and the item click reads from
	 * it, and nothing here clears it, so rows from each page stay on the list.
	 */
	ArrayList<Ware> data=new ArrayList<Ware>();
	private int pageSum=0;//一共多少页
	private int cuurentPage=1;//当前的页面
	/**
	 * Starts empty. init sets it to the base address plus searchfr.php, and each successful
	 * response replaces it with the base address plus the pager's page_next.
	 */
	private String nextSearchUrl="";
	/**
	 * True while a page request is out, so a pull-up then does not ask for the same page again.
	 */
	private boolean loading=false;
	private TextView helpsum;
	/**
	 * Holds the length of the most recent search_goods array, and getKefu treats 0 as the
	 * no-results page.
	 */
	private int str_nodate=0;  //用於判斷是否有搜索到商品
	/**
	 * On API 21+ this clears the translucent flag, lays content out under the status bar and
	 * paints the bar transparent. On 19–20 it falls back to the translucent-status flag, and older
	 * versions are left unchanged.
	 */
	private void setStatusBarFullTransparent() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.TRANSPARENT);
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_search_goods_result);
		setStatusBarFullTransparent();
		// init looks views up by id, so it has to run after setContentView.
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

	/**
	 * Empty because every view is looked up in init.
	 */
	@Override
	protected void findViewById() {

	}

	@SuppressLint("WrongConstant")
	private void  init(){
		RelativeLayout rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		// The themed navigation-bar background is loaded only when a theme id is set.
		if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
			MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
		}
		sharedPreferences=getSharedPreferences("data_file", MODE_APPEND);
		editor=getSharedPreferences("data_file",MODE_APPEND).edit();
		title_searchresult=(TextView)findViewById(R.id.title_searchresult);
		// The title comes from the "title" extra, while the search term comes from the separate
		// "keywords" extra read in getStoreList.
		title_searchresult.setText(getIntent().getStringExtra("title"));
		nodata=(ImageView)findViewById(R.id.nodata);
		back=(ImageView)findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_return", null);
				finish();				
			}
		});
		
		top=(ImageView)findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.smoothScrollToPosition(0);
			}
		});
		
	
		help=(ImageView) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getKefu();
				
			}
		});
		helpsum=(TextView)findViewById(R.id.helpsum);
		list=(ListView)findViewById(R.id.list);
		adapter=new ClassificationListAdapter(this, R.layout.activity_select_from_allhouse_item, data);
		list.setAdapter(adapter);
		//点击搜索结果列表跳转到商品详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(KKSearchGoodResultActivity.this, KKGoodInfoActivity.class);
				System.out.println("卡客goodid:"+data.get(position).getWareId());
				intent.putExtra("goodid", data.get(position).getWareId());
				startActivity(intent);
			}
		});
		refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
		// Pull-down refresh is disabled and its listener does nothing, so load-more is the only
		// gesture that fetches.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {				
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				if (loading) {
					// Ends the footer animation right away so the spinner does not hang while the
					// earlier request is still running.
					refreshlayout.finishLoadMore();
					return;
				}
				// This posts to whatever URL the last response left in nextSearchUrl.
				getStoreList("","","load");
			}
		});
		rl_noclick=(RelativeLayout)findViewById(R.id.rl_noclick);
		search_bg=(EditText)findViewById(R.id.search_bg);
		

		 // This builds the first-page URL and makes the first request as the screen opens.
		 nextSearchUrl=getResources().getString(R.string.address_base_kk)+"searchfr.php";
		getStoreList("","","load"); 
	}
	
	
	
	// 获取商品列表
	private void getStoreList(String order, String keywords,final String load_or_refesh) {
		String url = nextSearchUrl;
		// loading is set before the post and is reset in every callback, success or failure.
		loading = true;
		RequestParams params = new RequestParams();
		params.put("guest", "1");
		// The same keywords go with every page, and the page itself is carried by the URL.
		params.put("keywords", getIntent().getStringExtra("keywords"));
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		System.out.println("卡客搜索商品参数:"+params.toString());
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject result) {

				System.out.println("卡客搜索商品:" + result.toString());

				// Goods are parsed only when code is not "202" and error is 0. Any other response
				// adds nothing but still reaches the cleanup below.
				if (!result.optString("code").equals("202")) {
					if (result.optInt("error") == 0) {
						try {
							JSONObject content = result.getJSONObject("content");
							JSONArray goods = content.getJSONArray("search_goods");
							str_nodate=goods.length();
							// 如果搜索商品为空
							if (goods.length()==0){
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_fail", null);
								//如果没有搜索到，展示提醒图片
								nodata.setVisibility(View.VISIBLE);
							} else {
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_suc", null);
							}
							for (int i = 0; i < goods.length(); i++) {
								JSONObject ware=(JSONObject) goods.get(i);
								
								Ware w=new Ware();
								w.setWareId(ware.optString("goods_id"));
								// Image paths from the server are relative and are prefixed with
								// the url_pic resource.
								w.setWarePath(getResources().getString(R.string.url_pic)+ware.optString("goods_img"));
								w.setWarePrice(ware.optString("shop_price"));
								w.setWareName(ware.optString("goods_name"));
								
								data.add(w);
								
							}
							adapter.notifyDataSetChanged();
							System.out.println("卡客 pager==：");
							
							System.out.println("卡客 pager："+content.getJSONObject("pager").toString());
							// 获取分页数
							JSONObject pager = content.getJSONObject("pager");
							pageSum = pager.optInt("page_count");
							nextSearchUrl=getResources().getString(R.string.address_base_kk)+pager.optString("page_next");
							// 如果已经到了最后一页
							if (cuurentPage == pageSum) {
								refreshLayout.finishLoadMore();
								refreshLayout.setEnableLoadMore(false);
								refreshLayout.finishLoadMoreWithNoMoreData();
							} else {
								cuurentPage++;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();

					}
				}

				// This runs for every successful HTTP response, including rejected codes, so the
				// progress dialog and the load-more footer always close.
				loading = false;
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
				loading = false;
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
				loading = false;
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});

	}
	
	// 获取客服类型的
		private void getKefu() {

			String url =  getString(R.string.address_base_kk) +"kake_info.php?step=kefu";
			RestClient.asyPost(KKSearchGoodResultActivity.this, url, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject result) {

					System.out.println("卡客客服类型" + result.toString());
					if (result.optString("kefu_type").equals("1")) {
						
						
		  					String page ="";
		  					// The page label and analytics event depend on str_nodate, which is 0
		  					// for an empty search or before any result has arrived.
		  					if (str_nodate==0){	
		  						page ="搜索无结果页";
		  						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-搜索无结果页", null);
		
		  					}else{
		  						page ="搜索结果页";
		  						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-搜索结果页", null);
		
		  					}
						HashMap<String, String> clientInfo = new HashMap<>();
						clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
						clientInfo.put("page", page);
						clientInfo.put("goods_name", "");
						clientInfo.put("order_id", "");
						
						// This second map has the same contents as the first. One is passed to
						// setClientInfo and the other to updateClientInfo.
						HashMap<String, String> clientInfo1 = new HashMap<>();
						clientInfo1.put("user_id", MyApplication.getInstance().getKefuUserName());
						clientInfo1.put("page", page);
						clientInfo1.put("goods_name", "");
						clientInfo1.put("order_id", "");

						startActivity(new MQIntentBuilder(KKSearchGoodResultActivity.this).setCustomizedId(MyApplication.getInstance().getKefuUserName()).setClientInfo(clientInfo).updateClientInfo(clientInfo1).build());
					} else {
						Unicorn.openServiceActivity(KKSearchGoodResultActivity.this, "卡客客服为您服务", new ConsultSource("", "", "custom information string"));
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {

					// Both failure overloads show the same fixed timeout toast and open nothing.
					Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {

					Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

				}
			});
		}

}
