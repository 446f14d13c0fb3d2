/*
 * Shows a web page in a WokaoWebView on the activity_dcwebview layout, with a transparent status
 * bar, an optional themed navigation bar, a back button and a help button. onCreate builds the
 * views and then calls inith5. inith5 sets up the WebView, its progress and error clients and a
 * js_call_java payment bridge, then loads the "url" extra. Goods, category and coupon links are
 * intercepted and opened as native screens. Each onResume loads the fixed privacy agreement page.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.WokaoWebView;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.WXPayEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class KKXieyiWebViewActivity extends BaseFragmentActivity {
	private ImageView back;
	private ProgressBar progressBar ;
	private WokaoWebView webView;
	private String url;//地址
	private ImageView help;
	private TextView helpsum;
	private LinearLayout layout_network;
	//设置顶部状态栏变色
	private void setStatusBarFullTransparent() {
		// API 21 and later draw content under a transparent status bar; API 19 and 20 get only the
		// translucent flag, and older versions keep the default window.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcwebview);
		setStatusBarFullTransparent();
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_layout);
		// The theme's navigation bar image is applied only when a theme id is set.
		if (!MyApplication.getInstance().getThemeHomeId().equals(""))
		{
			MyApplication.getInstance().loadThemeFromSD_rl(layout,
					MyApplication.getInstance().getThemeHomeId(),"ck_navBar_bg.png",
					"ck_navBar_bg.png");
		}
		// Both progressBar and layout_network must exist before inith5, because its clients touch
		// them from the first page load on.
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);

		// The shared payment state starts at "no" for each new instance and is logged, with the
		// order number, in onResume.
		MyApplication.getInstance().setWXPayState("no");//微信支付状态
		help = (ImageView)findViewById(R.id.help);
		help.setAlpha(0.5f);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getKefu();
			}
		});
		helpsum = (TextView)findViewById(R.id.helpsum);
		inith5();
	}
	/**
	 * Asks the server for the customer service type. A kefu_type of "1" opens the MQIntentBuilder
	 * chat, and anything else, including no such field, opens Unicorn's service screen.
	 */
	private void getKefu(){
		RestClient.asyPost(KKXieyiWebViewActivity.this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客客服类型"+response.toString());
				if (response.optString("kefu_type").equals("1")){
					Intent intent = new MQIntentBuilder(KKXieyiWebViewActivity.this).build();
					startActivity(intent);
				}else {
					ConsultSource source = new ConsultSource("", "", "custom information string");
					Unicorn.openServiceActivity(KKXieyiWebViewActivity.this, "卡客客服为您服务", source);
				}
			}
			// Either failure overload, text or JSON, shows the same timeout toast.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("卡客支付成功后刷新 onresume;"+MyApplication.getInstance().getWXPayState()+"/"+MyApplication.getInstance().getWXPayOrderSn());
		// Because onResume follows onCreate, this fixed page replaces the "url" extra's page when
		// the screen first appears. It is reloaded again after every return to this screen.
		webView.loadUrl(getString(R.string.address_base_kk) + "fr/user_privacy_agreement.php");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//在java代码中通过addJavascriptInterface()将要共javaScript调用类的对象添加到webView中 第一个参数是供JavaScript调用对象Javascript的实例。
	//第二个参数是当JavaScript调用Javascript这个对象时，JAVAScript通过Javascript这个名字来取得该对象。
	final class Javascript {
		public Javascript() {
		}
		@JavascriptInterface
		public void call_app_wx_to_pay(final String order_sn) {
			// Bridge calls arrive on a background thread, so the payment screen is started on the
			// UI thread, with the order number in "order_sn" and "from" set to "wxpay".
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					System.out.println("卡客微信支付:"+order_sn);
					Intent it = new Intent(KKXieyiWebViewActivity.this,WXPayEntryActivity.class);
					it.putExtra("from", "wxpay");
					it.putExtra("order_sn", order_sn);
					startActivity(it);
				}
			});
		}
	}
	/*
	*初始化h5
	 */
	private void inith5() {

		webView = (WokaoWebView) findViewById(R.id.webview);
		webView.enablecrossdomain() ;
		webView.enablecrossdomain41();
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);        //设置是否支持缩放
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		// Overwritten by the progress-reporting client below, so it has no lasting effect.
		webView.setWebChromeClient(new WebChromeClient());
		//在java代码中通过addJavascriptInterface()将要共javaScript调用类的对象添加到webView中 第一个参数是供JavaScript调用对象Javascript的实例。
		//第二个参数是当JavaScript调用Javascript这个对象时，JAVAScript通过Javascript这个名字来取得该对象。
		webView.addJavascriptInterface(new Javascript(), "js_call_java");
		webView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				super.onProgressChanged(view, progress);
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
				// The error layout appears only when the main page fails; sub-resource failures
				// are ignored here.
				if(request.isForMainFrame()){
					layout_network.setVisibility(View.VISIBLE);
				}
			}

			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("卡客拦截webview url："+url);
				if (url.contains("goods.php")){
					System.out.println("卡客拦截webview url =："+url.substring(url.indexOf("=")+1));
					clickType("2", "",url.substring(url.indexOf("=")+1));
					return true;
				}else if (url.contains("category.php")){
					System.out.println("卡客拦截webview url =："+url.substring(url.indexOf("=")+1));
					Intent intent = new Intent();
					intent.setClass(KKXieyiWebViewActivity.this, KKClassificationActivity.class);
					intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id="+url.substring(url.indexOf("=")+1));
					startActivity(intent);
					return true;
				}else if (url.contains("user.php?act=bonus")){
					Intent intent = new Intent(KKXieyiWebViewActivity.this, KKCouponListActivity.class);
					startActivity(intent);
					return true;
				}else {
					// Links matching none of the checks are loaded by the WebView as usual.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});

		// A fallback agent is used when the WebView reports none, then " kaKeFengBao_app1/" plus
		// version_number, "_" and qudao is appended. For example, 2.0 and abc give
		// "kaKeFengBao_app1/2.0_abc".
		String agent = webView.getSettings().getUserAgentString();
		//在用户代理宏的末尾添加自定义的用户代理。
		if (agent ==null||agent.equals(""))
			agent = "Mozilla/5.0 (Linux; Android 7.1.1; Mi Note 3 Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36";
		webView.getSettings().setUserAgentString(agent+" kaKeFengBao_app1/"+
				getResources().getString(R.string.version_number)+"_"+getResources().getString(R.string.qudao));
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads whatever the caller put in the "url" extra.
		webView.loadUrl(getIntent().getStringExtra("url"));//加载地址
		System.out.println("卡客 urlweb:"+getIntent().getStringExtra("url"));//url
	}
	//点击类型
	private void clickType(String type, String url,String goodid) {
		Intent intent = new Intent();
		if(type.equals("0")){// type = post
			intent.setClass(KKXieyiWebViewActivity.this, KKXieyiWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", "post");
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		}else if (type.equals("1")) {
			intent.setClass(KKXieyiWebViewActivity.this, KKXieyiWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		} else if (type.equals("2")) {// goodid
			intent.setClass(KKXieyiWebViewActivity.this, KKGoodInfoActivity.class);
			intent.putExtra("goodid", goodid);
			startActivity(intent);
		} else if (type.equals("3")) {// class_id
			intent.setClass(KKXieyiWebViewActivity.this, KKClassificationActivity.class);
			intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id="+goodid);
			startActivity(intent);
		}
	}
	/**
	 * Left empty because onCreate and inith5 look up the views themselves.
	 */
	@Override
	protected void findViewById() {
	}
}
