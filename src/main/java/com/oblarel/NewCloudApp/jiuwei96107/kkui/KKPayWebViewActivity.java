package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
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

import androidx.annotation.RequiresApi;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.WokaoWebView;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.WXPayEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class KKPayWebViewActivity extends BaseFragmentActivity {

    private ImageView back;
    private WokaoWebView webView;
    private String flow_type;
    private ProgressBar progressBar;
    private LinearLayout layout_network;
    private ImageView help;
    private TextView helpsum;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                MQManager mqManager = MQManager.getInstance(KKPayWebViewActivity.this);
                mqManager.getUnreadMessages(new OnGetMessageListCallback() {
                    @Override
                    public void onSuccess(List<MQMessage> messageList) {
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

    @Override
    protected void findViewById() {
    }

    /**
     * 适配5.0以上全透明式方法
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19-20全透明
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcwebview);
        layout_network = (LinearLayout) findViewById(R.id.layout_network);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_layout);
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl, MyApplication.getInstance().getThemeHomeId(),
                    "ck_navBar_bg.png", "ck_navBar_bg.png");
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        MyApplication.getInstance().setWXPayState("no");
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKefu();

            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);

        inith5();
        new Thread(new MyThread()).start();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("卡客支付成功后刷新 onresume;" + MyApplication.getInstance().getWXPayState() + "/" + MyApplication.getInstance().getWXPayOrderSn());

        if (MyApplication.getInstance().getWXPayState().equals("yes")) {
            if (!MyApplication.getInstance().getWXPayOrderSn().equals("")) {
                System.out.println("卡客支付成功后刷新;" + MyApplication.getInstance().getWXPayOrderSn());
                webView.loadUrl(getResources().getString(R.string.address_base_kk) + "pay_result_wait.php?app_user_token=" + MyApplication.getInstance().getId() + "&currency=" + MyApplication.getInstance().getMoneyStyle() + "&version_number=" + getResources().getString(R.string.version_number) + "&app_type=2&act=pay_result_wait&order_sn=" + MyApplication.getInstance().getWXPayOrderSn());
                MyApplication.getInstance().setWXPayState("no");
                MyApplication.getInstance().setWXPayOrderSn("");
            }


        }
    }


    private void getKefu() {
        RestClient.asyPost(this,this.getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型" + response.toString());
                if (response.optString("kefu_type").equals("1")) {

                    System.out.println("卡客客服网页:" + webView.getUrl());

                    String kefu_prame = webView.getUrl();
                    String order_sn = "";

                    if (webView.getUrl().contains("order_sn=")) {
                        order_sn = webView.getUrl().substring(webView.getUrl().indexOf("order_sn=") + 9);
                    }

                    if (webView.getUrl().contains("step=checkout")) {
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-选择支付方式页", null);
                    } else if (webView.getUrl().contains("act=order_detail_by_ss")) {
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-购物订单详情页", null);

                    }


                    HashMap<String, String> clientInfo = new HashMap<>();
                    clientInfo.put("user_id",MyApplication.getInstance().getKefuUserName());
                    clientInfo.put("page", kefu_prame);
                    clientInfo.put("goods_name", "");
                    clientInfo.put("order_id", order_sn);
                    HashMap<String, String> clientInfoUpdate = new HashMap<>();
                    clientInfoUpdate.put("user_id",MyApplication.getInstance().getKefuUserName());
                    clientInfoUpdate.put("page", kefu_prame);
                    clientInfoUpdate.put("goods_name", "");
                    clientInfoUpdate.put("order_id", order_sn);


                    MQIntentBuilder builder = new MQIntentBuilder(KKPayWebViewActivity.this);
                    Intent intent = builder.setCustomizedId(MyApplication.getInstance().getKefuUserName()).setClientInfo(clientInfo).updateClientInfo(clientInfoUpdate).build();

                    startActivity(intent);


                } else {

                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKPayWebViewActivity.this, "卡客客服为您服务", source);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void inith5() {
        webView = (WokaoWebView) findViewById(R.id.webview);
        webView.enablecrossdomain();
        webView.enablecrossdomain41();


        WebSettings setting1 = webView.getSettings();
        setting1.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可以直接打开窗口，如window.open()，默认为false
        setting1.setUseWideViewPort(true);
        setting1.setLoadWithOverviewMode(true);   // 缩放至屏幕大小

        setting1.setLoadWithOverviewMode(true);
        setting1.setJavaScriptEnabled(true);
        setting1.setSupportZoom(false);
        setting1.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.LOAD_DEFAULT);
        }
        webView.setWebChromeClient(new WebChromeClient());


        webView.addJavascriptInterface(new Javascript(), "js_call_java");// android 与js交互
//        为了更加方便的显示过程，给我们的应用添加了加载的进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // 设置WebView不使用系统默认浏览器，直接在WebView中显示
        webView.setWebViewClient(new WebViewClient() {
            //每次load资源的时候都回来到这里
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("tuuyuu onpage onReceivedError");
                if (request.isForMainFrame()) {
                    layout_network.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                System.out.println("tuuyuu onpage finish");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

            }

            @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri.parse(url);

                    return super.shouldOverrideUrlLoading(view, url);

                }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载

            }
        });


        // 自定义UA
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent == null || userAgent.equals("")) {
            userAgent = "Mozilla/5.0 (Linux; Android 7.1.1; Mi Note 3 Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36";
        }
        webView.getSettings().setUserAgentString(userAgent + " kaKeFengBao_app1" + "/" + getResources().getString(R.string.version_number)+"_"+getResources().getString(R.string.qudao));

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                System.out.println("网页归因地址:" + webView.getUrl() + "===" + webView.getOriginalUrl());
                if (webView.getUrl().contains("act=order_detail_by_ss") && webView.getUrl().contains("http://pay.example")) {
                    System.out.println("网页归因:order_pay_close");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "order_pay_close", null);
                }
                if (webView.getUrl().contains("step=checkout") && webView.getUrl().contains("http://pay.example")) {
                    System.out.println("网页归因:pay_order_close");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_order_close", null);
                }

                if (!webView.getUrl().contains("http://pay.example")) {
                    System.out.println("网页归因:bank_pay_close");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "bank_pay_close", null);
                }

                finish();
            }
        });


        flow_type = getIntent().getStringExtra("flow_type");
        System.out.println("pay flow_type" + getIntent().getStringExtra("flow_type"));


        webView.loadUrl(getResources().getString(R.string.address_base_kk) + "flowfr.php?step=checkout&app_user_token=" + MyApplication.getInstance().getId() + "&currency=" + MyApplication.getInstance().getMoneyStyle() + "&version_number=" + getResources().getString(R.string.version_number) + "&app_type=2&flow_type=" + flow_type);


        String postData = "app_user_token=" + MyApplication.getInstance().getId() + "&currency=" + MyApplication.getInstance().getMoneyStyle() + "&version_number=" + getResources().getString(R.string.version_number) + "&app_type=2&flow_type=" + flow_type;
        webView.postUrl(getResources().getString(R.string.address_base_kk) + "flowfr.php?step=checkout", postData.getBytes());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            System.out.println("网页归因地址:" + webView.getUrl() + "===" + webView.getOriginalUrl());
            if (webView.getUrl().contains("act=order_detail_by_ss") && webView.getUrl().contains("http://pay.example")) {
                System.out.println("网页归因:order_pay_close");
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "order_pay_close", null);
            }
            if (webView.getUrl().contains("step=checkout") && webView.getUrl().contains("http://pay.example")) {
                System.out.println("网页归因:pay_order_close");
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_order_close", null);
            }

            if (!webView.getUrl().contains("http://pay.example")) {
                System.out.println("网页归因:bank_pay_close");
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "bank_pay_close", null);
            }


            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*作为 Android 与 Js 的交互类*/
    final class Javascript {

        /**
         * 注释：仅仅是htmle页面调用此方法
         */
        @JavascriptInterface
        public void call_app_wx_to_pay(final String order_sn) {//html调用 参数为此方法参数
            KKPayWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "order_pay_WeChat", null);
                    System.out.println("卡客微信支付:" + order_sn);
                    Intent intent = new Intent(KKPayWebViewActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("from", "wxpay");
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);
                }
            });


        }

        @JavascriptInterface
        public void appsFlyerTrackerEvent(final String order_sn) {//html调用 参数为此方法参数
            KKPayWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("网页归因:" + order_sn);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), order_sn, null);

                }
            });
        }


    }

    public class MyThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    //取未读数量
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message); // 发送消息
                } catch (Exception e) {
                }
            }
        }

    }

}
