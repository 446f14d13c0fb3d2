/*
 * Runs the pay web screen with the PostingWebView shadow, whose recorded post URL and post data
 * the test reads. On opening, the screen must post the checkout form with the token. A script call
 * to the pay bridge starts WXPayEntryActivity with the order serial, and help opens chat with the
 * current page. After pay state "yes" is set, a resume loads the pay-result page and sets the
 * state back to "no". Back closes the screen, and tracked checks that the event name expected at
 * each step was recorded.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.TestHttp.await;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PostingWebView.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mallstub.MallServer;
import standin.ChatActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKPayWebViewActivityTest {

    @Test
    public void checkoutWithTokenThenWeChatPayServiceResultAndClose() throws Exception {
        // MallServer.start returns the server base URL, and token returns a session token for
        // demo.
        String base = MallServer.start(), token = MallServer.token("demo");
        MyApplication.getInstance().setId(token);
        ActivityController<KKPayWebViewActivity> controller =
                Robolectric.buildActivity(KKPayWebViewActivity.class, new Intent().putExtra("flow_type", "0")).setup();
        KKPayWebViewActivity pay = controller.get();
        PostingWebView web = PostingWebView.of(pay);
        // The form fields come in a fixed order, with flow_type taken from the intent extra "0".
        String form = "app_user_token=" + token + "&currency=USD&version_number=1.0.0&app_type=2&flow_type=0";
        // The loaded URL is expected to be the checkout URL with the form added after it. The post
        // itself must go to the bare URL with the form as its body.
        assertEquals(base + "flowfr.php?step=checkout&" + form, web.getLastLoadedUrl());
        assertEquals(base + "flowfr.php?step=checkout", web.postedUrl);
        assertEquals(form, web.postedData);

        // The pay bridge call gets the order serial, which must be passed on in the pay intent as
        // order_sn.
        PostingWebView.js(pay, "call_app_wx_to_pay", "2024050312000003");
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("wxpay", wx.getStringExtra("from"));
        assertEquals("2024050312000003", wx.getStringExtra("order_sn"));
        assertTrue(tracked("order_pay_WeChat"));
        PostingWebView.js(pay, "appsFlyerTrackerEvent", "pay_page_event");
        assertTrue(tracked("pay_page_event"));

        pay.findViewById(R.id.help).performClick(); // the stand-in's kefu_type is "1": Meiqia with the page
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent chat = shadowOf(pay).getNextStartedActivity();
        // The chat info must name the page that is loaded at that moment.
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_INFO).contains("page: " + web.getLastLoadedUrl()));
        assertTrue(tracked("KF-选择支付方式页"));

        MyApplication.getInstance().setWXPayOrderSn("2024050312000003"); // as a paid WeChat answer leaves it
        MyApplication.getInstance().setWXPayState("yes");
        // The resume is what makes the screen read the pay state and order serial saved in
        // MyApplication.
        controller.pause().resume();
        // The result URL carries the token, currency, version and app type, then act and the saved
        // order serial.
        assertEquals(base + "pay_result_wait.php?app_user_token=" + token
                + "&currency=USD&version_number=1.0.0&app_type=2&act=pay_result_wait&order_sn=2024050312000003", web.getLastLoadedUrl());
        // After the result page is loaded, the pay state reads "no" again.
        assertEquals("no", MyApplication.getInstance().getWXPayState());

        pay.findViewById(R.id.back).performClick();
        assertTrue(tracked("bank_pay_close"));
        assertTrue(pay.isFinishing());
    }
}
