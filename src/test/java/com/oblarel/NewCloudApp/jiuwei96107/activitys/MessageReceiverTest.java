/*
 * Simulates tapping a push notification. It broadcasts the opened-notification action with a
 * hand-built JSON extra, runs the main looper so the receiver handles it, and then reads the next
 * activity start. Each test varies link_type, and in the category case also link_url. It checks
 * which screen opens and with which extras. Page links also depend on the login id held in
 * MyApplication.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCouponListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKGoodInfoActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKUrlWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** 点开推送通知：按 link_type 打开的页面（广播经清单里注册的 MessageReceiver 送达） */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    /**
     * Default link_url; assertWebPage expects this exact value back in the url extra.
     */
    private static final String PAGE = "http://127.0.0.1:18931/mobile/article.php?id=3";

    private Intent open(String type) {
        return open(type, PAGE);
    }

    private Intent open(String type, String url) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "新消息");
        // link_id is always 7, which the goods case expects back as goodid. The url is spliced in
        // without escaping, so it must not contain quotes.
        push.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"link_type\":\"" + type + "\",\"link_url\":\"" + url + "\",\"link_id\":\"7\"}");
        app.sendBroadcast(push);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the recorded start and yields null when nothing was launched, which
        // otherLinkTypesOpenNothing relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertWebPage(Intent started) {
        assertEquals(KKUrlWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PAGE, started.getStringExtra("url"));
        assertEquals("站内咨询", started.getStringExtra("title"));
        assertEquals("post", started.getStringExtra("type"));
    }

    @Test
    public void pageLinksOpenTheWebViewWhenLoggedIn() {
        MyApplication.getInstance().setId("token-1");
        assertWebPage(open("0"));
        assertWebPage(open("1"));
    }

    @Test
    public void pageLinksOpenTheLoginScreenWhenLoggedOut() {
        for (String type : new String[] {"0", "1"}) {
            Intent started = open(type);
            assertEquals(LoginEntryActivity.class.getName(), started.getComponent().getClassName());
            assertNull(started.getStringExtra("url"));
        }
    }

    @Test
    public void goodsLinkOpensTheGoodsDetail() {
        Intent started = open("2");
        assertEquals(KKGoodInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("goodid"));
    }

    @Test
    public void categoryLinkOpensTheCategoryOfTheIdInLinkUrl() {
        // Here link_url carries only the category id, 12, and the receiver must expand it into the
        // category page URL on the same host.
        Intent started = open("3", "12");
        assertEquals(KKClassificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18931/mobile/category.php?id=12", started.getStringExtra("url"));
    }

    @Test
    public void couponLinkOpensTheCouponList() {
        assertEquals(KKCouponListActivity.class.getName(), open("4").getComponent().getClassName());
    }

    @Test
    public void otherLinkTypesOpenNothing() {
        // Types 6 and 5 lie outside the routed 0 to 4 and must leave no activity start.
        assertNull(open("6"));
        assertNull(open("5"));
    }
}
