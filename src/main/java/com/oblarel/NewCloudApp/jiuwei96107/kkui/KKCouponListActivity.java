/*
 * Shows the user's coupon list, fetched page by page from the server, and lets the user redeem a
 * coupon code, which restarts the list from the first page. getStoreList posts to the URL in
 * nextSearchUrl, keeps only entries whose status is the unused value, then stores the server's
 * next-page URL and page count so that the load-more gesture can go on; addCoupon resets that
 * paging state before calling getStoreList again. On each resume the screen checks the system
 * notification permission, may ask the server whether to show a prompt dialog, and reports the
 * user's choice through updateNoticeSetting. The help icon asks the server which customer-service
 * chat to open.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.pnikosis.materialishprogress.ProgressWheel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.CounponListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Coupon;
import com.oblarel.NewCloudApp.jiuwei96107.utils.AlxGifHelper;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

// 优惠券
public class KKCouponListActivity extends BaseFragmentActivity {
	private ImageView top;
	private ImageView help;
	private TextView helpsum;
	private ListView list;
	private ImageView nodata;
	private RelativeLayout rl_noclick;
	/**
	 * Built over the same data list object, so every change to data must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	CounponListAdapter adapter;
	/**
	 * Grows by appending each page's unused coupons; it is cleared only after a successful redeem.
	 */
	ArrayList<Coupon> data = new ArrayList<Coupon>();// 数据源

	/**
	 * Total page count from the latest response's pager.page_count, overwritten on every page.
	 */
	private int pageSum = 0;// 页数
	/**
	 * Number of the page the next successful response belongs to; starts at 1 and is compared with
	 * pageSum to detect the last page.
	 */
	private int cuurentPage = 1;// 当前页
	/**
	 * Holds the first-page URL until a response replaces it with the base address plus that
	 * response's page_next.
	 */
	private String nextSearchUrl = "";

	private EditText search_bg;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private ImageView search;
	private TextView title_searchresult;
	RefreshLayout refreshLayout;
	private ImageView back;

	private EditText et_coupon;
	private TextView addcoupon;
	private RelativeLayout click_layout;

	// 点击了会回来检测
	private Boolean isclick = false;
	/**
	 * Stays null until the first notification prompt is built; it is checked so that the prompt is
	 * built only once.
	 */
	private AlertDialog confirmDeleteDialog_update = null;

	/**
	 * On API 21 and above, content is laid out behind a fully transparent status bar; on API 19
	 * and 20 only the translucent flag is set; older versions are left unchanged.
	 */
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before the transparent
			// colour takes effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kk_coupon_list);

		// appsflyer统计
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_page",null);
		
		// init looks up views from the layout and sends the first list request, so it has to run
		// after setContentView.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isclick is set only when the user taps the go-to-settings button in the prompt; on
		// returning, the current permission is reported with setting_status 1 when on and 2 when
		// off, both with click_status 1 and page_id 4.
		if (isclick) {
			// 更新设置信息
			if (MyApplication.getInstance().checkNotifySetting()) {
				// 打开通知权限业务
				updateNoticeSetting("4", "1", "1");
			} else {
				// 关闭通知权限业务
				updateNoticeSetting("4", "1", "2");
			}
			// Cleared so that one tap is reported once, not on every later resume.
			isclick = false;
		}

		//检测系统权限是否开启
		if(MyApplication.getInstance().checkNotifySetting()){
			System.out.println("卡客通知权限已打开");
		}else{
			// A non-empty stored id counts as logged in; only then does the server decide through
			// getNoticeIsAlert whether to prompt.
			System.out.println("卡客通知权限未打开");
			// 如果已登录
			if (!MyApplication.getInstance().getId().equals("")) {
				// 获取消息状态提醒
				getNoticeIsAlert("4");
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty because init looks up every view itself.
	 */
	@Override
	protected void findViewById() {

	}

	@SuppressLint("WrongConstant")
	private void init() {
		// 导航栏背景
		RelativeLayout rlLayout=findViewById(R.id.rl_layout);
		// The navigation-bar background is replaced from a stored theme only when a theme id is
		// set; otherwise the layout's own background stays.
		if(!MyApplication.getInstance().getThemeHomeId().equals("")){
			MyApplication.getInstance().loadThemeFromSD_rl(rlLayout,MyApplication.getInstance().getThemeHomeId(),"ck_navBar_bg.png","ck_navBar_bg.png");
		}

		// Reader and editor both open the same preferences file, so values written through editor
		// can be read back through sharedPreferences.
		sharedPreferences = getSharedPreferences("data_file", Context.MODE_APPEND);
		editor = getSharedPreferences("data_file", Context.MODE_APPEND).edit();

		nodata = (ImageView) findViewById(R.id.nodata);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_back",null);
				finish();

			}
		});

		top = (ImageView) findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top icon scrolls the list back to its first row.
				list.smoothScrollToPosition(0);
			}
		});

		help = (ImageView) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// 客服
					getKefu();
			}
		});
		helpsum = (TextView) findViewById(R.id.helpsum);

		list = (ListView) findViewById(R.id.list);
		adapter = new CounponListAdapter(KKCouponListActivity.this, R.layout.activity_select_from_allhouse_item, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows whose category id is empty or "0" do nothing on tap; others are sent to
				// clickType with their url_tag, cat_url and category_id.
				if (!(data.get(position).getCategory_id().equals("") || data.get(position).getCategory_id().equals("0"))) {
					clickType(data.get(position).getUrl_tag(), data.get(position).getCat_url(), data.get(position).getCategory_id());
				}

			}

		});

		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		// Pull-to-refresh is turned off, so only the load-more gesture and a successful redeem
		// trigger further requests.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
			}
		});
		// Each load-more calls getStoreList, which reads the nextSearchUrl that the previous
		// response stored.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// 加载更多优惠券
				getStoreList();

			}
		});
		rl_noclick = (RelativeLayout) findViewById(R.id.rl_noclick);

		search_bg = (EditText) findViewById(R.id.search_bg);

		// Only the first page uses this fixed path; later pages come from the server's page_next
		// value.
		nextSearchUrl = getResources().getString(R.string.address_base_kk) + "userfr.php?act=bonus";

		et_coupon = (EditText) findViewById(R.id.et_coupon);
		addcoupon = (TextView) findViewById(R.id.addcoupon);
		addcoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_exchange_btn",null);
				// Only a non-empty code is sent; an empty field shows a prompt and sends nothing.
				if (!(et_coupon.getText().toString() == null || et_coupon.getText().toString().equals(""))) {
					addCoupon(et_coupon.getText().toString());
				} else {
					Toast.makeText(KKCouponListActivity.this, "请输入红包口令", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Loads the first page as soon as the screen is set up.
		getStoreList();

	}

	/**
	 * Opens a screen chosen by url_tag: "0" and "1" both open the web view with type post and the
	 * same title, "2" opens the goods page with the id as goodid, and "3" opens a category page
	 * whose URL is the base address plus category.php?id= and the id, so id 12 gives
	 * category.php?id=12. Any other tag does nothing.
	 */
	private void clickType(String url_tag, String url, String goods_id) {
		Intent intent = new Intent();
		if (url_tag.equals("0")) {
			// 顾问
			intent.setClass(KKCouponListActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "站内咨询");
			intent.putExtra("type", "post");
			startActivity(intent);
		} else if (url_tag.equals("1")) {
			// 外链
			intent.setClass(KKCouponListActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", "post");
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		} else if (url_tag.equals("2")) {
			// 商品
			intent.setClass(KKCouponListActivity.this, KKGoodInfoActivity.class);
			intent.putExtra("goodid", goods_id);
			startActivity(intent);
		} else if (url_tag.equals("3")) {
			// 分类
			intent.setClass(KKCouponListActivity.this, KKClassificationActivity.class);
			intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + goods_id);
			startActivity(intent);
		}
	}

	// 卡客 获取优惠券列表
	private void getStoreList() {
		// The request goes to whatever page URL the last successful response stored, so repeated
		// load-more calls walk forward one page at a time.
		String url = nextSearchUrl;
		RequestParams requestParams = new RequestParams();
		requestParams.put("app_user_token", MyApplication.getInstance().getId());
		requestParams.put("currency", MyApplication.getInstance().getMoneyStyle());
		requestParams.put("version_number", getResources().getString(R.string.version_number));
		requestParams.put("app_type", "2");
		RestClient.asyPost(getApplicationContext(), url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客优惠券列表:" + response.toString());
				// A code of 202, or a non-zero error, skips parsing; the loading indicators are
				// still stopped below.
				if (!response.optString("code").equals("202")) {
					if (response.optInt("error") == 0) {
						JSONObject obj;
						try {
							obj = response.getJSONObject("content");
							JSONArray jar = obj.getJSONArray("bonus");
							// nodata is shown only when the server returns an empty array, and it
							// is hidden again only when a redeem restarts the list. A page whose
							// entries are all filtered out below leaves it as it was.
							if(jar.length()==0){
								nodata.setVisibility(View.VISIBLE);
							}
							JSONObject good_obj;
							for (int i = 0; i < jar.length(); i++) {
								good_obj = (JSONObject) jar.get(i);
								Coupon cou = new Coupon();
								cou.setType_name(good_obj.optString("type_name"));// 名称
								cou.setStatus(good_obj.optString("status"));// 状态
								cou.setFormated_type_money(good_obj.optString("formated_type_money"));
								cou.setFormated_min_goods_amount(good_obj.optString("formated_min_goods_amount"));
								cou.setUse_start_date(good_obj.optString("use_start_date"));// 起始日期
								cou.setUse_end_date(good_obj.optString("use_end_date"));// 终止日期
								cou.setCategory_id(good_obj.optString("category_id"));
								cou.setUrl_tag(good_obj.optString("url_tag"));
								cou.setCat_url(good_obj.optString("cat_url"));
								// Each entry is parsed, but only those with the unused status are
								// appended, so a page can add fewer rows than the server sent, or
								// none.
								if (good_obj.optString("status").equals("未使用")) {
									data.add(cou);
								}
							}

							adapter.notifyDataSetChanged();
							System.out.println("卡客 pager=="+"：");
							System.out.println("卡客 pager："+obj.getJSONObject("pager").toString());
							JSONObject page_obj = obj.getJSONObject("pager");
							
							pageSum = page_obj.optInt("page_count");
							// The next request goes to the base address plus page_next, so a
							// relative path from the server becomes a full URL.
							nextSearchUrl = getResources().getString(R.string.address_base_kk)
									+ page_obj.optString("page_next");

							// With page_count 3, the first response moves cuurentPage from 1 to 2,
							// the second to 3, and the third matches pageSum, so load-more is
							// switched off and shown as having no more data.
							if (cuurentPage == pageSum) {
								refreshLayout.finishLoadMore();
								refreshLayout.setEnableLoadMore(false);
								// 专门用作加载到底的情况
								refreshLayout.finishLoadMoreWithNoMoreData();
							} else {
								cuurentPage++;
							}
						} catch (JSONException e) {
							// Rows appended before the exception stay and are shown by the notify
							// below, while nextSearchUrl and cuurentPage keep their old values.
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
				}
				// Runs on every successful response, including ignored codes, so the load-more
				// spinner never stays stuck.
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Paging state is left untouched, so the next load-more asks for the same page
				// again.
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	// 卡客 红包口令
	private void addCoupon(String password) {
		// Sends the entered code as bonus_sn; the server's message is shown whether it accepts the
		// code or not.
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=act_add_bonus";
		RequestParams requestParams = new RequestParams();
		requestParams.put("app_user_token", MyApplication.getInstance().getId());
		requestParams.put("currency", MyApplication.getInstance().getMoneyStyle());
		requestParams.put("version_number", getResources().getString(R.string.version_number));
		requestParams.put("app_type", "2");
		requestParams.put("bonus_sn", password);
		RestClient.asyPost(getApplicationContext(), url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客添加优惠券列表:" + response.toString());
				// On success the list starts over: first-page URL, page 1, load-more re-enabled in
				// case the last page had switched it off, empty image hidden, and data cleared and
				// redrawn before the fresh first-page request.
				if (response.optInt("error") == 0) {
					Toast.makeText(KKCouponListActivity.this.getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG)
							.show();
					nextSearchUrl = getResources().getString(R.string.address_base_kk) + "userfr.php?act=bonus";
					cuurentPage = 1;
					refreshLayout.setEnableLoadMore(true);
					nodata.setVisibility(View.GONE);
					data.clear();
					adapter.notifyDataSetChanged();
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_exchange_suc",null);
					getStoreList();
				} else {
					// On rejection the current list and paging state are kept as they were.
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_exchange_fail",null);
					Toast.makeText(KKCouponListActivity.this.getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG)
							.show();
				}
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure logs the same failure event as a rejection and leaves the list
                // unchanged.
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_exchange_fail",null);

				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_exchange_fail",null);

				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 获取消息状态提醒
	 * 
	 * @param page_id
	 */
	private void getNoticeIsAlert( String page_id) {
		// Asks the server whether this page should prompt the user to turn notifications on; the
		// dialog is built only when error is 1 and is_popup is "1".
		String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=is_popup";
		final RequestParams requestParams = new RequestParams();
		requestParams.put("app_user_token",MyApplication.getInstance().getId());
		requestParams.put("client", "android");
		requestParams.put("page_id", page_id);
		RestClient.asyPost(this, url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客通知权限服务器状态:" + response.toString());
				if (response.optInt("error") == 1) {
					if (response.optString("is_popup").equals("1")) {
						// 如果dialog未显示
						if (confirmDeleteDialog_update == null) {
						confirmDeleteDialog_update = new AlertDialog.Builder(KKCouponListActivity.this).create();
						confirmDeleteDialog_update.show();
						// The custom layout is set on the window after show(), and every view
						// below is looked up from that window.
						confirmDeleteDialog_update.getWindow().setContentView(R.layout.activity_noticealert_dialog2);
						confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
						confirmDeleteDialog_update.setCancelable(false);
						GifImageView alx_Gif=confirmDeleteDialog_update.getWindow().findViewById(R.id.img);
						TextView tv_progress = confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_progress);
						// Loads an animated image into the dialog, with the progress wheel and
						// text view showing its loading progress.
						AlxGifHelper.displayImage("https://www.app-images.example/images/app/notificationAlert.gif",alx_Gif,(ProgressWheel) confirmDeleteDialog_update.getWindow().findViewById(R.id.progress_wheel),tv_progress,0);


						TextView remind = (TextView) confirmDeleteDialog_update.getWindow()
								.findViewById(R.id.msg);

						remind.setText("打开推送设置，及时获得优惠劵发放提醒");

						// 去设置
						TextView cancel = (TextView) confirmDeleteDialog_update.getWindow()
								.findViewById(R.id.tv_cancel_delete);

						// 关闭
						ImageView close = (ImageView) confirmDeleteDialog_update.getWindow()
								.findViewById(R.id.close);
						// Closing reports click_status 2 with setting_status 2 and then dismisses
						// the dialog.
						close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// 只要触发了该提醒就应该记录个性化弹层消息,被点击了,关闭个性化提醒
								updateNoticeSetting("4", "2", "2");

								confirmDeleteDialog_update.dismiss();
							}
						});

						// Going to settings sets isclick so that onResume reports the permission
						// state after the user returns, reports click_status 1 with setting_status
						// 3, dismisses the dialog and opens the system settings screen.
						cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								isclick = true;
								// 上报记录
								updateNoticeSetting("4", "1", "3");
								// 只要触发了该提醒就应该记录个性化弹层消息,被点击了
								confirmDeleteDialog_update.dismiss(); // 关闭alertDialog

								MyApplication.getInstance().jumpSetting(new Intent(), KKCouponListActivity.this);
							}
						});
						}

					}
				}
				// Called on every success, though this method never shows the progress dialog
				// itself.
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * 更新设置信息
	 * 
	 * @param page_id
	 * @param click_status
	 * @param setting_status
	 */
	private void updateNoticeSetting(String page_id, String click_status, String setting_status) {
		// Sends one notification-log record and only prints the reply. The pairs used here are
		// click 1 with setting 1 or 2 on resume, click 1 with setting 3 for going to settings, and
		// click 2 with setting 2 for closing.
		String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=insert_notice_log";
		final RequestParams requestParams = new RequestParams();
		requestParams.put("app_user_token", MyApplication.getInstance().getId());
		requestParams.put("client", "android");
		requestParams.put("page_id", page_id);
		requestParams.put("click_status", click_status);
		requestParams.put("setting_status", setting_status);

		RestClient.asyPost(this, url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客更新通知权限服务器状态:" + response.toString());

				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * 登录
	 * 
	 */
	private void kk_login() {
		// Posts a login request with status 2 for the stored user token; the progress dialog opens
		// before the request and closes on success or failure, and the reply is only printed.
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=do_login";

		final RequestParams requestParams = new RequestParams();
		requestParams.put("version_number", getResources().getString(R.string.version_number));
		requestParams.put("app_type", "2");
		requestParams.put("status", "2");
		requestParams.put("client", "android");
		requestParams.put("app_user_token", MyApplication.getInstance().getId());

		showCustomProgrssDialog();
		RestClient.asyPost(this, url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客通知do_login：" + response.toString());

				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG)
						.show();
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Only the first back-key event, with repeat count 0, is handled here: it logs the same event
	 * as the back icon, closes the screen and consumes the key, while repeats from a held key go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是"返回键"
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "coupon_back",null);

			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts with no parameters and opens a customer-service chat chosen by kefu_type: "1" builds a
	 * chat intent whose client info comes from the stored service user name and the launching
	 * intent's title extra, and any other value opens the other SDK's service screen with a fixed
	 * title.
	 */
	private void getKefu() {
		RestClient.asyPost(KKCouponListActivity.this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						System.out.println("卡客客服类型" + response.toString());
						if (response.optString("kefu_type").equals("1")) {
							// The event name joins "KF-" with the title extra, so a launch without
							// that extra logs "KF-null".
							AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-"+getIntent().getStringExtra("title"),null);
							// 美洽客服
							HashMap<String, String> clientInfo = new HashMap<>();
							clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());// 用户id
							clientInfo.put("page", getIntent().getStringExtra("title"));
							clientInfo.put("goods_name", "");
							clientInfo.put("order_id", "");

							// Same user name and title as clientInfo, given to updateClientInfo as
							// well as setClientInfo.
							HashMap<String, String> clientInfo2 = new HashMap<>();
							clientInfo2.put("user_id", MyApplication.getInstance().getKefuUserName());// 用户id
							clientInfo2.put("page", getIntent().getStringExtra("title"));
							clientInfo2.put("goods_name", "");
							clientInfo2.put("order_id", "");

							Intent intent =  new MQIntentBuilder(KKCouponListActivity.this)
									.setCustomizedId(MyApplication.getInstance().getKefuUserName())
									.setClientInfo(clientInfo)
									.updateClientInfo(clientInfo2)
									.build();
							startActivity(intent);							
						} else {
							// 七鱼客服
							Unicorn.openServiceActivity(KKCouponListActivity.this, "卡客客服为您服务", new ConsultSource("", "", "custom information string")); // 第二个参数是聊天窗口标题

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Every failure shows the same timeout message whatever its cause, and no
						// progress dialog is involved in this request.
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
					}
				});
	}

}
