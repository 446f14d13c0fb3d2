/*
 * Checks the home tab, KKIndexActivity, against MallServer, changing the server state under a lock
 * to pick each case. It covers the update dialog, every feed block, the sale countdown and banner,
 * routing by tag, usage and notification logs, the support chat, search, paging and the retry
 * panel. The helpers read the shadow's queue of started screens. started and last consume what
 * they read, so each check sees only what its own click started. dialogWith finds shown dialogs by
 * a view id, events and user read server arrays under the lock, and pull drags the feed at its
 * bottom.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivityTest;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.SignActivity;
import com.oblarel.NewCloudApp.jiuwei96107.widgets.MyPullToRefreshScrollView;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import mallstub.MallServer;
import standin.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class KKIndexActivityTest {
    /**
     * Expected URLs are built on this base; it must match the address MallServer answers on.
     */
    public static final String BASE = "http://127.0.0.1:18931/mobile/";

    @Before
    public void fresh() throws Exception {
        MallServer.start();
        MallServer.reset();
        MyApplication.getInstance().setKefuYDShow("1");
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServersVersionIsNewer() throws Exception {
        KKIndexActivity a = open();
        // With the seeded version there is no update dialog, and the sign-in screen starts
        // instead.
        assertNotNull(awaitStarted(a, SignActivity.class)); // no update: the activity popup comes instead
        assertNull(dialogWith(R.id.tv_confirm_delete));

        synchronized (MallServer.class) {
            // Setting the server's android_version to "2" makes the next open show the update
            // dialog.
            MallServer.state().getJSONObject("version").put("android_version", "2");
        }
        a = open();
        Dialog d = dialogWith(R.id.tv_confirm_delete);
        assertEquals("1. 修复已知问题\n2. 优化购物体验", text(d.findViewById(R.id.msg)));
        assertEquals("暂不更新", text(d.findViewById(R.id.tv_cancel_delete)));
        // A fake browser is registered for http VIEW intents so the confirm button has a target,
        // and its chooser wraps a VIEW of download.php.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
        d.findViewById(R.id.tv_confirm_delete).performClick();
        Intent chooser = last(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(BASE + "download.php", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Cancelling closes the dialog; the sign-in screen is not started after an update offer.
        d.findViewById(R.id.tv_cancel_delete).performClick();
        assertFalse(d.isShowing());
        assertNull(started(a, SignActivity.class));

        synchronized (MallServer.class) {
            // With the forced-update flag the dialog cannot be cancelled, and its cancel button
            // ends the process with status 0 and finishes the activity.
            MallServer.state().getJSONObject("version").put("android_is_comple_update", "1");
        }
        KKIndexActivity forced = open();
        Dialog f = dialogWith(R.id.tv_confirm_delete);
        assertFalse(shadowOf(f).isCancelable());
        assertEquals("无情退出", text(f.findViewById(R.id.tv_cancel_delete)));
        assertEquals(Integer.valueOf(0), KKHomeActivityTest.exitStatus(() -> f.findViewById(R.id.tv_cancel_delete).performClick()));
        assertTrue(forced.isFinishing());
    }

    @Test
    public void theFeedFillsEveryBlock() throws Exception {
        KKIndexActivity a = open();
        int w = MyApplication.getInstance().getScreen_width();
        JSONArray news = MallServer.state().getJSONArray("articles");
        ViewGroup ticker = a.findViewById(R.id.marquee_view);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_news).getVisibility());
        assertEquals(news.size(), ticker.getChildCount());
        assertEquals(news.getJSONObject(0).getString("title"), text(ticker.getChildAt(0)));
        ticker.performClick();
        Intent page = started(a, KKUrlWebViewActivity.class);
        assertEquals(BASE + "article.php?act=news", page.getStringExtra("url"));
        assertEquals("手游充值", text(group(a, R.id.layout_btns).getChildAt(0).findViewById(R.id.name)));
        // Expected child counts of each block for the seeded feed; the resource entry name in the
        // message shows which block failed.
        int[][] counts = {{R.id.layout_btns, 4}, {R.id.rl_shouyou, 2}, {R.id.rl_shouyou_two, 10}, {R.id.contain_linshi, 1},
                {R.id.contain_promition, 1}, {R.id.contain_hot_game, 3}, {R.id.contain_helpplay, 1}, {R.id.contain_stream, 4},
                {R.id.contain_moregames, 6}};
        for (int[] c : counts) assertEquals(a.getResources().getResourceEntryName(c[0]), c[1], group(a, c[0]).getChildCount());
        // Integer arithmetic: on a 720-pixel-wide screen this gives 720 × 270 / 720 = 270.
        assertEquals(w * 270 / 720, a.findViewById(R.id.contain_stream).getLayoutParams().height);
        assertEquals(View.GONE, a.findViewById(R.id.layout_network).getVisibility());

        // flash sale: title and a countdown (10 hours) that runs
        assertEquals("限时秒杀", text(a.findViewById(R.id.label_jbandsecond)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.second_day).getVisibility());
        // The seeded sale ends 10 hours after the load, 36000 s. The lower bound of 35900 allows
        // up to 100 s of test time, and the wait then proves that the countdown ticks.
        int left = secondsLeft(a);
        assertTrue(left > 35900 && left <= 36000);
        TestHttp.await(() -> secondsLeft(a) < left);

        // banner: two images, the next one after 4 s; a tap opens the one shown
        ViewGroup banner = group(a, R.id.slideshowView);
        assertEquals(2, banner.getChildCount());
        // One tap before and one after the 4 s swap. The two target classes are compared as a set,
        // so either image order passes.
        banner.performClick();
        Intent first = last(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        banner.performClick();
        Intent second = last(a);
        assertEquals(Set.of(KKGoodInfoActivity.class.getName(), LoginEntryActivity.class.getName()),
                Set.of(first.getComponent().getClassName(), second.getComponent().getClassName()));
    }

    @Test
    public void aUserChangeReloadsTheFeedWithItsAdAndClosingStopsTheTicker() throws Exception {
        // The controller is kept so the test can drive pause, resume and destroy itself.
        ActivityController<KKIndexActivity> c = Robolectric.buildActivity(KKIndexActivity.class).setup();
        KKIndexActivity a = c.get();
        TestHttp.await(() -> group(a, R.id.contain_moregames).getChildCount() > 0);
        MyApplication.getInstance().setId(MallServer.token("demo"));
        // A login followed by pause and resume reloads the feed, which now has the user's ad in
        // contain_linshi.
        c.pause().resume();
        TestHttp.await(() -> group(a, R.id.contain_moregames).getChildCount() > 0);
        assertEquals(1, group(a, R.id.contain_linshi).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.contain_linshi).getVisibility());

        // destroy is passed to TestHttp.awaitOneEnds with KKIndexActivity.MyThread as the thread
        // class to watch.
        TestHttp.awaitOneEnds(KKIndexActivity.MyThread.class, c::destroy);
    }

    @Test
    public void promotedItemsRouteByTheirTag() throws Exception {
        KKIndexActivity a = open();
        ViewGroup btns = group(a, R.id.layout_btns);
        // Button 3 is a web-page tag and needs a login; button 0 is a category and passes its
        // title and URL.
        btns.getChildAt(3).performClick(); // a web page needs a login
        assertNotNull(started(a, LoginEntryActivity.class));
        btns.getChildAt(0).performClick(); // a category
        Intent i = started(a, KKClassificationActivity.class);
        assertEquals("手游充值", i.getStringExtra("title"));
        assertEquals(BASE + "category.php?id=1", i.getStringExtra("url"));
        group(a, R.id.rl_shouyou).getChildAt(0).performClick(); // goods
        i = started(a, KKGoodInfoActivity.class);
        assertEquals("1", i.getStringExtra("goodid"));
        // Plain goods have no "fr" extra; only the ad in contain_linshi adds "home".
        assertFalse(i.hasExtra("fr"));
        a.findViewById(R.id.contain_linshi).performClick(); // the temporary ad passes its fr on
        i = started(a, KKGoodInfoActivity.class);
        assertEquals("4", i.getStringExtra("goodid"));
        assertEquals("home", i.getStringExtra("fr"));

        MyApplication.getInstance().setId(MallServer.token("demo"));
        // Once logged in, button 3 opens its page with the title, the URL and the type "post".
        btns.getChildAt(3).performClick();
        i = started(a, KKUrlWebViewActivity.class);
        assertEquals(BASE + "article.php?id=2", i.getStringExtra("url"));
        assertEquals("站内咨询", i.getStringExtra("title"));
        assertEquals("post", i.getStringExtra("type"));
        a.findViewById(R.id.contain_promition).performClick(); // the sale's url is used as sent
        assertEquals(BASE + "article.php?id=3", started(a, KKUrlWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aLoggedInLoadReportsUsageAndPingsTheLogin() throws Exception {
        open();
        // A guest load records nothing. After login one load records a stat with start time not
        // after end time, and sets the user's notification_states to "1".
        assertEquals(0, events("stats").size()); // guests report nothing
        MyApplication.getInstance().setId(MallServer.token("demo"));
        open();
        TestHttp.await(() -> events("stats").size() == 1);
        JSONObject stat = events("stats").getJSONObject(0);
        assertEquals(1, stat.getIntValue("user_id"));
        assertTrue(stat.getLongValue("start_time") <= stat.getLongValue("end_time"));
        TestHttp.await(() -> "1".equals(user("demo").getString("notification_states")));
        assertNull(dialogWith(R.id.close)); // notifications are on: no prompt
    }

    @Test
    public void theNotificationPromptLogsWhatTheUserDid() throws Exception {
        // With notifications disabled in the shadow, a logged-in load shows the push prompt.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        MyApplication.getInstance().setId(MallServer.token("demo"));
        ActivityController<KKIndexActivity> c = Robolectric.buildActivity(KKIndexActivity.class).setup();
        TestHttp.await(() -> dialogWith(R.id.close) != null);
        Dialog d = dialogWith(R.id.close);
        assertEquals("打开推送设置，及时获得卡客最新福利提醒", text(d.findViewById(R.id.msg)));
        // tv_cancel_delete opens the app's notification settings and logs one event. Resuming
        // after notifications are enabled logs a second.
        d.findViewById(R.id.tv_cancel_delete).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, last(c.get()).getAction());
        TestHttp.await(() -> events("notice_log").size() == 1);
        shadowOf(nm).setNotificationsEnabled(true);
        c.pause().resume(); // back from the settings
        TestHttp.await(() -> events("notice_log").size() == 2);

        shadowOf(nm).setNotificationsEnabled(false);
        // A second user closes the prompt with the close button, which gives the third event.
        MyApplication.getInstance().setId(MallServer.token("lisi"));
        Robolectric.buildActivity(KKIndexActivity.class).setup();
        TestHttp.await(() -> dialogWith(R.id.close) != null);
        dialogWith(R.id.close).findViewById(R.id.close).performClick();
        TestHttp.await(() -> events("notice_log").size() == 3);
        String[] logged = new String[3];
        for (int n = 0; n < 3; n++) {
            JSONObject e = events("notice_log").getJSONObject(n);
            // Each event is reduced to user_id, a colon, and then page_id, click_status and
            // setting_status run together, so all three fit in one string comparison.
            logged[n] = e.getString("user_id") + ":" + e.getString("page_id") + e.getString("click_status") + e.getString("setting_status");
        }
        assertEquals("[1:113, 1:111, 2:122]", java.util.Arrays.toString(logged));
    }

    @Test
    public void helpOpensTheChatTheServerNamesAndTheBadgeFollowsUnreadMessages() throws Exception {
        KKIndexActivity a = open();
        a.findViewById(R.id.help).performClick();
        Intent chat = awaitStarted(a, ChatActivity.class);
        assertEquals("在线客服", chat.getStringExtra(ChatActivity.EXTRA_TITLE)); // Meiqia
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_INFO).contains("page: 首页"));
        synchronized (MallServer.class) {
            // Changing kefu_type changes which chat title the help button passes on.
            MallServer.state().put("kefu_type", "2");
        }
        a.findViewById(R.id.help).performClick();
        assertEquals("卡客客服为您服务", awaitStarted(a, ChatActivity.class).getStringExtra(ChatActivity.EXTRA_TITLE)); // Qiyu

        View badge = a.findViewById(R.id.helpsum);
        // The badge is forced visible, so going GONE shows that the unread count was read and was
        // zero.
        badge.setVisibility(View.VISIBLE);
        TestHttp.await(() -> badge.getVisibility() == View.GONE); // the stand-in has no unread message
    }

    @Test
    public void theSearchBarOpensSearch() {
        // No feed wait: the search bar opens search without it.
        KKIndexActivity a = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        a.findViewById(R.id.search_text).performClick();
        assertNotNull(started(a, KKSearchGoodActivity.class));
    }

    @Test
    public void pullingAtTheEndAppendsPagesUntilNoneIsLeft() throws Exception {
        KKIndexActivity a = open();
        ViewGroup more = group(a, R.id.contain_moregames);
        // The first pull adds a second page of 2 games to the 6; the second finds no page and
        // shows a toast, and the count stays 8.
        pull(a);
        TestHttp.await(() -> more.getChildCount() == 8);
        // Child 6, the first game of page two, must sit at 22 × getTen_height() within half a
        // pixel.
        assertEquals(22f * MyApplication.getInstance().getTen_height(), more.getChildAt(6).getY(), 0.5f);
        pull(a);
        TestHttp.await(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, more.getChildCount());
        assertEquals(4, group(a, R.id.layout_btns).getChildCount()); // later pages add only games
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_news).getVisibility());
    }

    @Test
    public void promitionAsAnEmptyArrayHidesTheFlashSale() throws Exception {
        synchronized (MallServer.class) {
            // Setting end_strtotime to 0 must hide both the purchase layout and contain_promition.
            MallServer.state().getJSONObject("home").getJSONObject("promition").put("end_strtotime", 0);
        }
        KKIndexActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.layout_purchase).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.contain_promition).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndRetryLoads() throws Exception {
        synchronized (MallServer.class) {
            MallServer.state().remove("home"); // the feed fails with HTTP 500
        }
        KKIndexActivity a = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        View panel = a.findViewById(R.id.layout_network);
        TestHttp.await(() -> panel.getVisibility() == View.VISIBLE);
        // Restoring the state lets the retry button reload the feed, which hides the panel and
        // fills the 6 games.
        MallServer.reset();
        a.findViewById(R.id.renetworkbtn).performClick();
        TestHttp.await(() -> panel.getVisibility() == View.GONE);
        assertEquals(6, group(a, R.id.contain_moregames).getChildCount());
    }

    /** Opens the home tab as its shell does and waits for the feed. */
    static KKIndexActivity open() throws Exception {
        // contain_moregames is the block this waits on; once it has children the feed is taken as
        // loaded.
        KKIndexActivity a = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        TestHttp.await(() -> group(a, R.id.contain_moregames).getChildCount() > 0);
        return a;
    }

    /** The latest screen asked for of this class (the shadow hands the latest first; those passed are dropped), or null. */
    public static Intent started(Activity a, Class<?> screen) {
        // Each intent read is removed from the shadow's queue. The loop drops the non-matching
        // ones and those with no component, such as a chooser, and stops at the first match.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    public static Intent awaitStarted(Activity a, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda keep the match it found.
        Intent[] found = {null};
        TestHttp.await(() -> (found[0] = started(a, screen)) != null);
        return found[0];
    }

    /** The latest screen asked for; the others are dropped. */
    static Intent last(Activity a) {
        Intent last = shadowOf(a).getNextStartedActivity();
        // Drains the rest so the next call starts with an empty queue.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }

    static Dialog dialogWith(int id) {
        // Only dialogs still showing count; the first one in the shadow's list that holds the id
        // is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    static ViewGroup group(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int secondsLeft(Activity a) {
        // Hours, minutes and seconds labels: for example 9, 59 and 58 give 9 × 3600 + 59 × 60 + 58
        // = 35998. A non-numeric label throws NumberFormatException.
        return Integer.parseInt(text(a.findViewById(R.id.second_1))) * 3600
                + Integer.parseInt(text(a.findViewById(R.id.second_2))) * 60 + Integer.parseInt(text(a.findViewById(R.id.second_3)));
    }

    public static JSONArray events(String name) {
        synchronized (MallServer.class) {
            JSONArray e = MallServer.state().getJSONArray(name);
            // A missing array gives a new empty array that is not stored, so adding to it does not
            // change the server.
            return e == null ? new JSONArray() : e;
        }
    }

    public static JSONObject user(String name) {
        synchronized (MallServer.class) {
            for (Object u : MallServer.state().getJSONArray("users")) {
                // Returns the first user with that name; the lock keeps the server from changing
                // the array during the scan.
                if (((JSONObject) u).getString("user_name").equals(name)) return (JSONObject) u;
            }
            return null;
        }
    }

    /** Drags up at the bottom of the feed, as a finger would. */
    static void pull(KKIndexActivity a) {
        MyPullToRefreshScrollView p = a.findViewById(R.id.pull_to_refresh_scrollview);
        // Scrolling far past the content leaves the view at its bottom, where an upward drag asks
        // for the next page.
        p.getRefreshableView().scrollTo(0, 1000000);
        long t = SystemClock.uptimeMillis();
        // Down at y 400 and up at y 100 make a 300-pixel upward drag over 60 ms.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
