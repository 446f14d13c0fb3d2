/*
 * Shows web content from the intent's "url" extra in a WebView and sends some links, page script
 * calls, payment results and help taps to native screens or chat. onCreate sets up the views,
 * configures the WebView in inith5 and starts a thread that posts a message to handler every
 * second. handler then asks MQManager for unread messages to show or hide the helpsum badge, and
 * onDestroy interrupts that thread. onResume uses the "title" extra to choose page_id, reports a
 * pending notification-settings choice, may ask the server to show the notification prompt, and
 * loads a pay-result page when MyApplication's pay state is "yes". The page_id and isclick fields
 * link the prompt dialog, onResume and updateNoticeSetting.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.WokaoWebView;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.utils.AlxGifHelper;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.WXPayEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Reads the intent extras "url" and "title", and optionally "type". The title is checked again on
 * every resume and back press to pick analytics events and page_id.
 */
public class KKUrlWebViewActivity extends BaseFragmentActivity {

	private WokaoWebView webView;
	private ProgressBar progressBar;
	private ImageView back, help;
	private LinearLayout layout_network;
	/**
	 * Set only when the "type" extra is present, just before the credential POST in inith5.
	 */
	private String url;

	/**
	 * Empty on purpose here: views are looked up in onCreate and inith5 after setContentView.
	 */
	@Override
	protected void findViewById() {

	}

	/**
	 * Unread-messages badge next to the help icon, toggled from the handler callback.
	 */
	private TextView helpsum;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch helpsum even though MyThread sends from a background thread.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is acted on, which is the only value MyThread sends.
			if (msg.what == 1) {
				MQManager.getInstance(KKUrlWebViewActivity.this).getUnreadMessages(
						new OnGetMessageListCallback() {
							@Override
							public void onSuccess(List<MQMessage> messageList) {
								// Example: an empty list hides the badge and a list of three
								// messages shows it. onFailure below leaves the badge as it was.
								if (messageList.size() == 0) {
									helpsum.setVisibility(View.GONE);
								} else {
									helpsum.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void onFailure(int code, String message) {

							}
						});
			}
			super.handleMessage(msg);
		}
	};
	private FirebaseAnalytics mFirebaseAnalytics;


	/**
	 * 如何沉浸手机状态栏(4.4以上支持)
	 */
	private void setStatusBarFullTransparent() {

		// On 5.0 and later the status bar is made fully transparent and the layout is drawn behind
		// it. On 4.4 only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			//l l表示Android 5.0以上的版本
			Window window = this.getWindow();
			//设置状态栏的颜色和导航栏的颜色可以相同，就可以形成一体化的效果
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor takes effect only with this flag added and FLAG_TRANSLUCENT_STATUS
			// cleared, which is why the clear comes first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.setStatusBarColor(Color.TRANSPARENT);
			//finally change the color 将状态栏设置为全透明。然后通过布局的android:fitsSystemWindows=”true”就可以达到沉浸式。


		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明状态栏
		}


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below and before inith5, which looks up the WebView.
		setContentView(R.layout.activity_dcwebview);
		//---大数据firebase初始化
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		// An empty theme id keeps the layout's default navigation-bar background.
		if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
			MyApplication.getInstance().loadThemeFromSD_rl(rl_layout
					, MyApplication.getInstance().getThemeHomeId()
					, "ck_navBar_bg.png", "ck_navBar_bg.png");
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Resets the app-wide pay state so that the first onResume after creation does not reload
		// a pay-result page. Only a "yes" set while this screen is alive triggers that reload.
		MyApplication.getInstance().setWXPayState("no");
		// 客服
		help = (ImageView) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getKefu();

			}
		});
		helpsum = (TextView) findViewById(R.id.helpsum);
		// Configures and loads the WebView. It must run before any onResume, because onResume may
		// call webView.loadUrl.
		inith5();
		// Started after handler exists because MyThread posts to it at once. onDestroy interrupts
		// it.
		thread = new Thread(new MyThread()); //onDestroy 时中断
		thread.start();


	}


	/**
	 * Asks the server which help channel to use. When kefu_type is "1", it opens an
	 * MQIntentBuilder chat tagged with the current page URL and any order number. For any other
	 * value it opens the Unicorn service screen. Both failure overloads show the same timeout
	 * toast.
	 */
	private void getKefu() {
		RestClient.asyPost(this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
			}



			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客客服类型" + response.toString());
				if (response.optString("kefu_type").equals("1")) {
					System.out.println("卡客客服网页:" + webView.getUrl());
					String remark = webView.getUrl();
					String order_id = "";
					// At most one tag from this chain is sent, matched in this order against the
					// current URL. The next if/else always sends exactly one of its two tags as
					// well.
					if (webView.getUrl().contains("promotion.php")) {
						//埋点
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-秒杀专区页", null);
					} else if (webView.getUrl().contains("act=growth_fund")) {
						//埋点
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-成长基金页", null);
					} else if (webView.getUrl().contains("act=order_list_app1")) {
						//埋点
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-我的订单页", null);
					} else if (webView.getUrl().contains("userfr.php?act=order_detai")) {
						//埋点
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-我的订单详情页", null);
					}

					if (webView.getUrl().contains("user.php?act=verify_message")) {
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-账户信息验证页", null);
					} else {
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-WEB页", null);
					}

					// Example: a URL ending "?order_sn=A12&x=1" gives indexOf + 9 (the length of
					// "order_sn=") and the substring "A12&x=1", which splits on "&" to "A12".
					// Without "order_sn=", order_id stays "".
					if (webView.getUrl().contains("order_sn=")) {
						order_id = webView.getUrl().substring(webView.getUrl().indexOf("order_sn=") + 9).split("&")[0];
					}

					// 绑定用户信息
					HashMap<String, String> clientInfo = new HashMap<>();
					clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());// 用户ID
					clientInfo.put("page", remark);//来源页面
					clientInfo.put("goods_name", "");//商品名称
					clientInfo.put("order_id", order_id);//订单编号
					// Holds the same four values as clientInfo, and the builder receives both
					// maps.
					HashMap<String, String> updateClientInfo = new HashMap<>();
					updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());//用户ID
					updateClientInfo.put("page", remark);//来源页面
					updateClientInfo.put("goods_name", "");//商品名称
					updateClientInfo.put("order_id", order_id);//订单编号

					MQIntentBuilder builder = new MQIntentBuilder(KKUrlWebViewActivity.this);
					// The chat is keyed by the help user name from MyApplication, so the same user
					// gets the same conversation.
					Intent intent = builder.setCustomizedId(MyApplication.getInstance().getKefuUserName())
							.setClientInfo(clientInfo).updateClientInfo(updateClientInfo).build();
					startActivity(intent);

				} else {
					ConsultSource source = new ConsultSource("", "", "custom information string");
					Unicorn.openServiceActivity(KKUrlWebViewActivity.this, "卡客客服为您服务", source);
				}

			}

			// Covers responses whose body is not JSON. The JSONObject overload above covers JSON
			// error bodies.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
			}
		});
	}

	// 每秒通知 handler 刷新未读消息提示
	Thread thread;
	/**
	 * Sleeps one second and then sends what = 1, so the unread check runs about once a second
	 * while the activity lives. An interrupt during sleep ends the loop. An interrupt between
	 * sleeps sets the flag, so the next sleep throws at once. Other exceptions are ignored and the
	 * loop keeps going.
	 */
	public class MyThread implements Runnable {
		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();



	}

	/**
	 * Page id sent to the notice endpoints. It starts as "2" and onResume changes it to "5" or "6"
	 * from the title. The value stays until the activity is gone.
	 */
	String page_id = "2";

	@Override
	protected void onResume() {
		super.onResume();
		// The two title checks are independent. A title matches at most one of them, and any other
		// title leaves page_id unchanged.
		if (getIntent().getStringExtra("title").equals("订单详情")) {
			//埋点
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "my_order_page", null);
			page_id = "5";
		}
		if (getIntent().getStringExtra("title").equals("成长基金")) {
			//埋点
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "foundation_page", null);
			page_id = "6";
		}
		// isclick is true only after the prompt's settings button sent the user away. On return,
		// the result is reported as setting_status "1" when notifications are now on and "2" when
		// off, then cleared so it is reported once.
		if (isclick) {
			if (MyApplication.getInstance().checkNotifySetting()) {
				updateNoticeSetting(page_id, "1", "1");
			} else {
				updateNoticeSetting(page_id, "1", "2");
			}
			isclick = false;
		}
		//检查卡客通知权限
		if (MyApplication.getInstance().checkNotifySetting()) {
			System.out.println("卡客通知权限已打开");
		} else {
			System.out.println("卡客通知权限未打开");
			// The server is asked about the prompt only when notifications are off and a user id
			// exists.
			if (!MyApplication.getInstance().getId().equals("")) {
				getNoticeIsAlert(page_id);
			}
		}



		System.out.println("卡客支付成功后刷新 onresume;"+
				MyApplication.getInstance().getWXPayState()+"/"+
				MyApplication.getInstance().getWXPayOrderSn());
		// Needs both a "yes" state and a non-empty order sn. Both are reset after the load, so the
		// pay-result page loads once per payment.
		if (MyApplication.getInstance().getWXPayState().equals("yes")) {
			if (!MyApplication.getInstance().getWXPayOrderSn().equals("")) {
				System.out.println("卡客支付成功后刷新;"+
						MyApplication.getInstance().getWXPayOrderSn());
				webView.loadUrl(getResources().getString(R.string.address_base_kk)
						+ "pay_result_wait.php?app_user_token="+MyApplication.getInstance().getId()+"&currency="+MyApplication.getInstance().getMoneyStyle()+"&version_number="
						+ getResources().getString(R.string.version_number)+"&app_type=2"
						+ "&act=pay_result_wait&order_sn="+MyApplication.getInstance().getWXPayOrderSn());
				MyApplication.getInstance().setWXPayState("no");
				MyApplication.getInstance().setWXPayOrderSn("");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (thread != null) {
			// Makes MyThread's sleep throw InterruptedException so its loop breaks and no more
			// messages reach handler.
			thread.interrupt();
		}
		thread = null;
	}

	private void inith5() {
		webView = (WokaoWebView) findViewById(R.id.webview);
		// 加载没有特殊系统的手机处理跨域的
		webView.enablecrossdomain();
		webView.enablecrossdomain41();
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);// 可任意比例缩放
		settings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。

		// 设置自适应屏幕，两者合用
		settings.setLoadWithOverviewMode(true);
		// 兼容javascript
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);// 用于设置webview放大
		settings.setTextSize(WebSettings.TextSize.NORMAL);

		// This plain client is replaced by the progress-tracking client set a few lines below.
		// Only the last one set is used.
		webView.setWebChromeClient(new WebChromeClient());


		// Page scripts reach the Javascript methods as js_call_java. Those calls come in on a
		// WebView background thread, which is why each method posts its work to the UI thread.
		webView.addJavascriptInterface(new Javascript(), "js_call_java");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				/* 判断加载的request是否是主页面（mainFrame） */
				if (request.isForMainFrame()) {
					layout_network.setVisibility(View.VISIBLE);
					System.out.println("卡客 isForMainFrame");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar is shown in onPageStarted, filled by onProgressChanged and
				// hidden here, once per page load.
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				//网页加载完毕
				System.out.println("卡客 onPageFinished");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("卡客拦截webview url：" + url);
				// Returning true stops the WebView from loading the link. Example: a link ending
				// "goods.php?id=123" gives the text after its first "=", which is "123".
				// clickType("2", "", "123") then opens KKGoodInfoActivity with goodid "123". The
				// first "=" in the whole URL is used, wherever it is.
				if (url.contains("goods.php")) {
					// 跳转到商品详情
					System.out.println("卡客拦截webview url =：" + url.substring(url.indexOf("=") + 1));

					clickType("2", "", url.substring(url.indexOf("=") + 1));
					return true;
				} else if (url.contains("category.php")) {
					System.out.println("卡客拦截webview url =：" + url.substring(url.indexOf("=") + 1));
					// 跳转到分类
					Intent intent = new Intent();
					intent.setClass(KKUrlWebViewActivity.this,
							KKClassificationActivity.class);
					// Example: a link with "category.php?id=7" opens KKClassificationActivity with
					// the base address plus "category.php?id=7".
					intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + url.substring(url.indexOf("=") + 1));
					startActivity(intent);
					return true;
				} else if (url.contains("user.php?act=bonus")) {
					Intent intent = new Intent(KKUrlWebViewActivity.this,
							KKCouponListActivity.class);
					KKUrlWebViewActivity.this.startActivity(intent);
					return true;
				}
				// Any other link is left to the default handling, and the WebView loads it itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		String oldUa = webView.getSettings().getUserAgentString();
		// An empty agent string is replaced by a fixed mobile agent before the app suffix is
		// added.
		if (oldUa.equals("") || oldUa == null) {
			oldUa = "Mozilla/5.0 (Linux; Android 7.1.1; Mi Note 3 Build/NMF26X; wv) " +
					"AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36";
		}
		// Suffix of the form " kaKeFengBao_app1/<version_number>_<qudao>", added after the
		// existing agent so the server can tell requests come from this app.
		String customerAgent = " kaKeFengBao_app1/" + getResources().getString(R.string.version_number)
				+ "_" + getResources().getString(R.string.qudao);
		webView.getSettings().setUserAgentString(oldUa + customerAgent); // 设置webview 的useragent,在oldUA后增加客户端信息，识别用户使用的android客户端

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same analytics as a hardware back press in onKeyDown, then the activity closes.
				if (getIntent().getStringExtra("title").equals("成长基金")) {
					//埋点
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "foundation_back", null);
				}
				if (getIntent().getStringExtra("title").equals("订单详情")) {
					//埋点
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "my_order_back", null);
				}
				finish();
			}
		});
		// The URL is first loaded with a GET. When a "type" extra is present and isBaseHost
		// passes, postUrl then loads the same URL again with the user token, currency, version
		// number and app_type=2 as a form body, which replaces the GET load.
		webView.loadUrl(getIntent().getStringExtra("url"));

		System.out.println("卡客 urlweb:" + getIntent().getStringExtra("url"));
		if (getIntent().getStringExtra("type") != null) {
			url = getIntent().getStringExtra("url");
			if (isBaseHost(url)) {
				System.out.println("卡客posturl:" + MyApplication.getInstance().getId());
				String postData = "app_user_token="+ MyApplication.getInstance().getId()+"&currency="+ MyApplication.getInstance().getMoneyStyle()+"&version_number="
						+ getResources().getString(R.string.version_number)+"&app_type=2";
				webView.postUrl(
						url,
						(postData).getBytes());
			}
		}


	}

	/**
	 * Returns true only when the target's host and scheme match the base address, ignoring case.
	 * Port and path are not compared. A null target, a target with no host, or the right host over
	 * a different scheme all give false.
	 */
	private boolean isBaseHost(String target) {
		if (target == null) {
			return false;
		}
		Uri base = Uri.parse(getResources().getString(R.string.address_base_kk));
		Uri uri = Uri.parse(target);
		return uri.getHost() != null && uri.getHost().equalsIgnoreCase(base.getHost())
				&& uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(base.getScheme());
	}

	/**
	 * Methods that page scripts call through js_call_java. Each one posts its work to the UI
	 * thread with runOnUiThread.
	 */
	final class Javascript {
		@JavascriptInterface
		public void call_app_wx_to_pay(final String order_sn) {
			runOnUiThread(new Runnable() {
				public void run() {
					System.out.println("卡客微信支付:" + order_sn);
					Intent intent = new Intent(KKUrlWebViewActivity.this,
							WXPayEntryActivity.class);
					intent.putExtra("from", "wxpay");
					intent.putExtra("order_sn", order_sn);
					// Hands the order sn to WXPayEntryActivity with from = "wxpay". When the user
					// comes back, onResume checks the pay state held in MyApplication.
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void appsFlyerTrackerEvent(final String order_sn) {
			runOnUiThread(new Runnable() {
				public void run() {
					System.out.println("网页归因:" + order_sn);
					//埋点
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), order_sn, null);
					// The parameter named order_sn is used as the event name for both AppsFlyerLib
					// and FirebaseAnalytics.
					mFirebaseAnalytics.logEvent(order_sn, null);

				}
			});
		}

	}

	/**
	 * Assigned only in getNoticeIsAlert and never cleared, so the prompt is built and shown at
	 * most once per activity instance.
	 */
	private AlertDialog confirmDeleteDialog_update;

	/**
	 * Posts the user token, the client and page_id. The server replies whether to show the
	 * notification prompt, and it appears only when error is 1 and is_popup is "1".
	 */
	private void getNoticeIsAlert(final String page_id) {
		String address = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=is_popup";
		RequestParams hash = new RequestParams();
		hash.put("app_user_token", MyApplication.getInstance().getId());
		hash.put("client", "android");
		hash.put("page_id", page_id);

		RestClient.asyPost(KKUrlWebViewActivity.this, address, hash, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				System.out.println("卡客通知权限服务器状态:" + response.toString());
				if (response.optInt("error") == 1) {
					if (response.optString("is_popup").equals("1")) {
						if (confirmDeleteDialog_update == null) {
							confirmDeleteDialog_update = new AlertDialog.Builder(KKUrlWebViewActivity.this).create();
							// show() comes before setContentView because AlertDialog installs its
							// own layout when first shown, and that would cover content set
							// earlier.
							confirmDeleteDialog_update.show();
							Window window = confirmDeleteDialog_update.getWindow();
							window.setContentView(R.layout.activity_noticealert_dialog2);
							// Back presses and outside touches are ignored, so the dialog closes
							// only through its two buttons.
							confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
							confirmDeleteDialog_update.setCancelable(false);

							GifImageView imageView = (GifImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.img);
							TextView tv_progress = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_progress);
							ProgressWheel progress_wheel = (ProgressWheel) confirmDeleteDialog_update.getWindow().findViewById(R.id.progress_wheel);
							AlxGifHelper.displayImage("https://www.shop.example/images/app/notificationAlert.gif", imageView, progress_wheel, tv_progress, 0);
							// Sets the message for page ids "2", "5" and "6". Any other id keeps
							// the layout's default text.
							if (page_id.equals("2")) {
								((TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg)).setText("打开推送设置，每日秒杀福利抢先了解");
							}
							if (page_id.equals("5")) {
								((TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg)).setText("打开推送设置，更快获得个人订单详细信息");
							}
							if (page_id.equals("6")) {
								((TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg)).setText("打开推送设置，每月月初提醒领取成长基金");
							}
							TextView close = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_cancel_delete);
							ImageView cancel_delete = (ImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.close);
							cancel_delete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Closing without opening settings is logged as click_status
									// "2" and setting_status "2".
									updateNoticeSetting(page_id, "2", "2");
									confirmDeleteDialog_update.dismiss();
								}
							});
							close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Sets isclick so the next onResume reports whether the user
									// turned notifications on. The tap itself is logged as "1"/"3"
									// before the system settings open.
									isclick = true;
									updateNoticeSetting(page_id, "1", "3");
									confirmDeleteDialog_update.dismiss();
									Intent intent = new Intent();
									MyApplication.getInstance().jumpSetting(intent,KKUrlWebViewActivity.this);
								}
							});
						}
					}
				}
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Set by the prompt's settings button and cleared by onResume after it reports the result.
	 */
	private Boolean isclick = false;

	/**
	 * Logs one click/setting pair for a page. The calls here send "1"/"1" or "1"/"2" from
	 * onResume, "2"/"2" from the close icon and "1"/"3" from the settings button. The response is
	 * only printed.
	 */
	private void updateNoticeSetting(String page_id, String is_click, String is_open) {
		String address = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=insert_notice_log";
		RequestParams hash = new RequestParams();
		hash.put("app_user_token", MyApplication.getInstance().getId());
		hash.put("client", "android");
		hash.put("page_id", page_id);
		hash.put("click_status", is_click);
		hash.put("setting_status", is_open);

		RestClient.asyPost(KKUrlWebViewActivity.this, address, hash, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				System.out.println("卡客更新通知权限服务器状态:" + response.toString());
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Posts the version, app type, client and user token to the login action. The progress dialog
	 * shown before the request is hidden when it succeeds or fails.
	 */
	private void kk_login() {
		String address = getResources().getString(R.string.address_base_kk) + "userfr.php?act=do_login";
		RequestParams hash = new RequestParams();
		hash.put("version_number", getResources().getString(R.string.version_number));
		hash.put("app_type", "2");
		hash.put("status", "2");
		hash.put("client", "android");
		hash.put("app_user_token", MyApplication.getInstance().getId());
		showCustomProgrssDialog();

		RestClient.asyPost(KKUrlWebViewActivity.this, address, hash, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				// 点击加载失败后图标消失
				hideCustomProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				System.out.println("卡客通知do_login：" + response.toString());

				hideCustomProgressDialog();


			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts, since key repeats have a count above zero. Returning
		// true keeps the default back handling from running as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (getIntent().getStringExtra("title").equals("成长基金")) {
				//埋点
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "foundation_back", null);
			}
			if (getIntent().getStringExtra("title").equals("订单详情")) {
				//埋点
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "my_order_back", null);
				page_id = "5";
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flags "0" and "1" both reopen this activity with type "post" and title "站内咨询", so the new
	 * screen also POSTs credentials when the URL passes isBaseHost. Flag "2" opens goods detail by
	 * id and flag "3" opens a category by id. Any other flag starts nothing.
	 */
	private void clickType(String flag, String url, String id) {
		Intent intent = new Intent();
		if (flag.equals("0")) {
			intent.setClass(KKUrlWebViewActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", "post");
			intent.putExtra("title", "站内咨询");
			startActivity(intent);

		} else if (flag.equals("1")) {
			intent.setClass(KKUrlWebViewActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", "post");
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		} else if (flag.equals("2")) {
			intent.setClass(KKUrlWebViewActivity.this,
					KKGoodInfoActivity.class);
			intent.putExtra("goodid", id);
			startActivity(intent);
		} else if (flag.equals("3")) {
			intent.setClass(KKUrlWebViewActivity.this,
					KKClassificationActivity.class);
			intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + id);
			startActivity(intent);
		}

	}



}
