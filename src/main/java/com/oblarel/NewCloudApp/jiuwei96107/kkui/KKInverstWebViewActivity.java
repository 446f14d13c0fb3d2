/*
 * Shows the payment page returned by KKInverstActivity in a WokaoWebView. onCreate applies the
 * theme header and wires the help button, then calls inith5. inith5 configures the web view, hooks
 * up progress and error UI, and loads address_base_kk plus the url extra, first with loadUrl and
 * then with postUrl using a form body of the user's token, currency, version and app_type. The
 * help button picks between two chat screens based on the server's kefu_type.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class KKInverstWebViewActivity extends BaseFragmentActivity {

    private WokaoWebView webView;
    private ImageView back;
    private ProgressBar progressBar;
    /**
     * Network error layout, made visible only from onReceivedError.
     */
    private LinearLayout layout_network;

    private ImageView help;
    private TextView helpsum;

    /**
     * On API 21 and up, draws a transparent status bar over laid-out content. On API 19 and 20 it
     * uses the translucent status flag, and older versions are unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Left empty because onCreate and inith5 look the views up directly.
     */
    @Override
    protected void findViewById() {

    }

    /**
     * layout_network and progressBar are resolved before inith5, because the web clients created
     * there use them in their callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcwebview);
        layout_network = (LinearLayout)findViewById(R.id.layout_network);
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        if(!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        help = (ImageView) findViewById(R.id.help);
        // Shown at half opacity but still clickable.
        help.setAlpha(0.5f);
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getKefu();
            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);

        inith5();
    }

    /**
     * Unlike the top-up screen, kefu_type "1" here opens the chat from a bare builder with no
     * customized id or client info; any other value opens Unicorn's service activity. Failures
     * show a fixed timeout toast.
     */
    private void getKefu() {
        RestClient.asyPost(this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型" + response.toString());
                if (response.optString("kefu_type").equals("1")) {
                    startActivity(new MQIntentBuilder(KKInverstWebViewActivity.this).build());
                } else {
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKInverstWebViewActivity.this, "卡客客服为您服务", // 会话窗口的标题
                            source // ConsultSource
                    );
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
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must run after setContentView because it looks up the web view and back button. The order is
     * settings, then clients, then loading, so the progress and error callbacks are in place
     * before the first request starts.
     */
    private void inith5() {

        webView = (WokaoWebView) findViewById(R.id.webview);
        webView.enablecrossdomain();
        webView.enablecrossdomain41();

        WebSettings ws = webView.getSettings();

        // JavaScript is on and may open windows; a wide viewport with overview mode fits the page
        // to the screen width; zoom is off and text size is normal.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        // The next call replaces this client, so only the progress-forwarding one is active.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Forwards the load percentage, from 0 to 100, to the progress bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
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
                // Only a failed main page shows the network error layout
                if (request.isForMainFrame()){
                    layout_network.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                // The bar is hidden when each page finishes and shown again when the next page
                // starts.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Returns the default, so the WebView loads every link itself instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri.parse(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        System.out.println("卡客充值web:"+getResources().getString(R.string.address_base_kk)+getIntent().getStringExtra("url"));
       // The url extra is a path appended to address_base_kk; if the extra is missing, Java string
       // concatenation appends the text null.
       webView.loadUrl(getResources().getString(R.string.address_base_kk)+getIntent().getStringExtra("url"));
        // Posts to the same address with a form body of the four identity fields. The values are
        // joined as they are, so the body is only well formed while none of them contains & or =.
        webView.postUrl(getResources().getString(R.string.address_base_kk)+getIntent().getStringExtra("url"),("app_user_token=" + MyApplication.getInstance().getId() + "&currency=" +  MyApplication.getInstance().getMoneyStyle() + "&version_number=" + getResources().getString(R.string.version_number)+ "&app_type=2" ).getBytes());

    }

}
