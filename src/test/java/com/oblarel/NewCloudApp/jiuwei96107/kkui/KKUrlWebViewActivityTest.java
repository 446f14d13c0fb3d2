/*
 * Tests of KKUrlWebViewActivity, with PostingWebView installed as the WebView shadow so loads and
 * POSTs are recorded and JavaScript bridge calls can be made. Every test first logs "demo" in;
 * open builds the screen with a url, type "post" and a title. follow asks the screen's
 * WebViewClient whether it takes over a link and returns the Intent it started. The tests cover
 * the token POST to mall pages, native redirects, the bridge calls, customer service info, the
 * unread badge, the payment result on resume, the notification prompt with its logged answer, and
 * pages on other hosts.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.TestHttp.await;
import static com.oblarel.NewCloudApp.jiuwei96107.TestHttp.awaitOneEnds;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PostingWebView.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mallstub.MallServer;
import standin.ChatActivity;

/**
 * The Config shadow replaces every WebView in these tests with the recording PostingWebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKUrlWebViewActivityTest {
    /**
     * base and token are kept so tests can build the urls and the POST body they expect.
     */
    private String base, token;

    @Before
    public void demoLoggedIn() throws Exception {
        base = MallServer.start();
        MallServer.reset();
        token = MallServer.token("demo");
        // The token is used again in the expected POST body and the payment result url.
        MyApplication.getInstance().setId(token);
    }

    private ActivityController<KKUrlWebViewActivity> open(String url, String title) {
        // Type "post" makes the screen POST its parameters to mall pages; the last test shows a
        // page on another host gets no POST.
        return Robolectric.buildActivity(KKUrlWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("type", "post").putExtra("title", title)).setup();
    }

    /** Follows a link as the page would; returns whether the screen took it over, and the screen it opened. */
    private static Intent follow(KKUrlWebViewActivity screen, String url, boolean takenOver) {
        WebView web = screen.findViewById(R.id.webview);
        // This is the client the screen installed, so its decisions are the screen's own.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the screen handled the link itself; false leaves the WebView to load it.
        assertEquals(takenOver, client.shouldOverrideUrlLoading(web, url));
        // Returns null when the link started no screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void postsTheTokenRedirectsLinksBridgesServiceBadgeAndBack() throws Exception {
        // The order_sn in this url is reported later as order_id in the customer service info.
        String url = base + "userfr.php?act=order_detail&order_sn=2024050112000001";
        ActivityController<KKUrlWebViewActivity> controller = open(url, "订单详情");
        KKUrlWebViewActivity screen = controller.get();
        PostingWebView web = PostingWebView.of(screen);
        assertEquals(url, web.getLastLoadedUrl());
        // The same url is both loaded and posted to.
        assertEquals(url, web.postedUrl);
        // The body carries the user's token followed by fixed currency, version and app type
        // fields.
        assertEquals("app_user_token=" + token + "&currency=USD&version_number=1.0.0&app_type=2", web.postedData);
        // Opening an order detail page records the "my_order_page" event.
        assertTrue(tracked("my_order_page"));

        // A goods link is handed to the native detail screen with the id from the query string, 5
        // here.
        assertEquals("5", follow(screen, base + "goods.php?id=5", true).getStringExtra("goodid"));
        // A category link passes its whole url on.
        assertEquals(base + "category.php?id=3", follow(screen, base + "category.php?id=3", true).getStringExtra("url"));
        // user.php?act=bonus opens the coupon list.
        assertEquals(KKCouponListActivity.class.getName(), follow(screen, base + "user.php?act=bonus", true).getComponent().getClassName());
        // Article pages stay in the WebView, so no screen starts.
        assertNull(follow(screen, base + "article.php?id=1", false));

        // The page's pay call starts WXPayEntryActivity with the given order number.
        PostingWebView.js(screen, "call_app_wx_to_pay", "2024050312000003");
        Intent wx = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("2024050312000003", wx.getStringExtra("order_sn"));
        PostingWebView.js(screen, "appsFlyerTrackerEvent", "web_event");
        assertTrue(tracked("web_event"));

        screen.findViewById(R.id.help).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String info = shadowOf(screen).getNextStartedActivity().getStringExtra(ChatActivity.EXTRA_INFO);
        // Customer service receives both the order number and the page url.
        assertTrue(info, info.contains("order_id: 2024050112000001") && info.contains("page: " + url));
        View badge = screen.findViewById(R.id.helpsum);
        badge.setVisibility(View.VISIBLE); // the poll finds no unread messages and hides it again
        await(() -> badge.getVisibility() == View.GONE);

        // With a pay order number and the state "yes", the next resume loads pay_result_wait.php
        // with the token.
        MyApplication.getInstance().setWXPayOrderSn("2024050312000003");
        MyApplication.getInstance().setWXPayState("yes");
        controller.pause().resume();
        assertTrue(web.getLastLoadedUrl().startsWith(base + "pay_result_wait.php?app_user_token=" + token));

        screen.findViewById(R.id.back).performClick();
        // The back button finishes the screen.
        assertTrue(screen.isFinishing());
        awaitOneEnds(KKUrlWebViewActivity.MyThread.class, controller::destroy); // the badge poll ends with the screen
    }

    @Test
    public void promptsToTurnOnNotificationsAndLogsTheAnswer() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off, the growth fund page shows a prompt.
        shadowOf(nm).setNotificationsEnabled(false);
        KKUrlWebViewActivity screen = open(base + "userfr.php?act=growth_fund", "成长基金").get();
        // The prompt appears asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView msg = prompt.getWindow().findViewById(R.id.msg);
        assertEquals("打开推送设置，每月月初提醒领取成长基金", msg.getText().toString());
        // Tapping tv_cancel_delete opens the system notification settings.
        prompt.getWindow().findViewById(R.id.tv_cancel_delete).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The answer is sent to the server over HTTP, so the test waits under the lock until
        // notice_log has an entry.
        await(() -> {
            synchronized (MallServer.class) {
                return MallServer.state().getJSONArray("notice_log") != null && !MallServer.state().getJSONArray("notice_log").isEmpty();
            }
        });
        JSONObject log = MallServer.state().getJSONArray("notice_log").getJSONObject(0);
        // The three fields are joined into one string so a single assertion checks them all.
        assertEquals("6/1/3", log.getString("page_id") + "/" + log.getString("click_status") + "/" + log.getString("setting_status"));
        // The prompt closes after the tap.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void offHostPagesGetNoTokenAndLinksWithoutAnIdStillGoNative() throws Exception {
        // This host is not the mall's base address.
        KKUrlWebViewActivity screen = open("http://example.test/page.php", "站内咨询").get();
        assertEquals("http://example.test/page.php", PostingWebView.of(screen).getLastLoadedUrl());
        // postedUrl stays null: no POST, so no token is sent.
        assertNull(PostingWebView.of(screen).postedUrl);
        // Goods and category links without an id still open the native screens.
        assertEquals(KKGoodInfoActivity.class.getName(), follow(screen, base + "goods.php", true).getComponent().getClassName());
        assertEquals(KKClassificationActivity.class.getName(), follow(screen, base + "category.php", true).getComponent().getClassName());
    }
}
