/*
 * Covers the user-centre screen. The first test waits for the profile to load, checks each field
 * and the width of the progress bar, checks that every row starts its screen with the expected
 * extras, and checks that help opens the chat screen. The other tests cover the logout dialog, the
 * notification-settings prompt and the events it sends, and the redirect to login for a user with
 * no token or a token the server refuses. PersonalScreens.login sets the token in MyApplication,
 * and the tests clear it with setId("").
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.tap;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class KKMyActivityTest {

    /**
     * Builds the screen through its full setup, so its loads start at once, using whatever token
     * MyApplication holds at that moment.
     */
    private static KKMyActivity open() {
        return Robolectric.buildActivity(KKMyActivity.class).setup().get();
    }

    @Test
    public void userCentreFillsTheScreenAndEachRowOpensItsScreen() throws Exception {
        PersonalScreens.login();
        KKMyActivity my = open();
        View bar = my.findViewById(R.id.progressred);
        // The progress bar becomes visible only after the profile answer has been applied, so the
        // fields below are read after that point.
        TestHttp.await(() -> bar.getVisibility() == View.VISIBLE);

        assertEquals("demo", text(my, R.id.userName));
        assertEquals("1200/5000", text(my, R.id.tv_progress));
        assertEquals("黄金会员", text(my, R.id.next_rank_name));
        assertEquals("100.00", text(my, R.id.money));
        assertEquals("5000", text(my, R.id.score));
        assertEquals("1个", text(my, R.id.bonus));
        assertEquals("kk_demo", MyApplication.getKefuUserName());
        // The expected width is computed left to right in integers. With getTen_height equal to
        // 10, 148 * 10 / 10 gives 148, times 1200 gives 177600, and divided by 5000 gives 35,
        // since 35.52 is cut down to 35.
        assertEquals(148 * MyApplication.getInstance().getTen_height() / 10 * 1200 / 5000, bar.getLayoutParams().width);

        String base = my.getString(R.string.address_base_kk);
        // tap clicks the view and returns the intent that was started, and each URL is expected to
        // be address_base_kk plus a path.
        Intent web = tap(my, my.findViewById(R.id.img_jijin), KKUrlWebViewActivity.class);
        assertEquals(base + "userfr.php?act=growth_fund", web.getStringExtra("url"));
        assertEquals("成长基金", web.getStringExtra("title"));
        web = tap(my, my.findViewById(R.id.rl_orderlist), KKUrlWebViewActivity.class);
        assertEquals(base + "userfr.php?act=order_list_app1", web.getStringExtra("url"));
        assertEquals("订单详情", web.getStringExtra("title"));
        assertEquals(base + "exchange.php?cat_id=0",
                tap(my, my.findViewById(R.id.rl_scoregood), KKScoreGoodsActivity.class).getStringExtra("url"));
        assertEquals("密令兑换页", tap(my, my.findViewById(R.id.img_milin), KKCouponListActivity.class).getStringExtra("title"));
        assertEquals("优惠劵页", tap(my, my.findViewById(R.id.rl_coupon), KKCouponListActivity.class).getStringExtra("title"));
        assertEquals("红包与优惠劵页", tap(my, my.findViewById(R.id.rl_coupon2), KKCouponListActivity.class).getStringExtra("title"));
        tap(my, my.findViewById(R.id.rl_accountmanager), KKAccountManagerActivity.class);
        tap(my, my.findViewById(R.id.rl_moneymanager), KKMoneyManagerActivity.class);
        tap(my, my.findViewById(R.id.rl_moneymanager2), KKMoneyManagerActivity.class);
        tap(my, my.findViewById(R.id.rl_about), KKAboutActivity.class);
        tap(my, my.findViewById(R.id.img_huanfu), KKMyThemeActivity.class);

        // customer service: the stand-in answers kefu_type 1 (Meiqia), which carries the user and the page
        my.findViewById(R.id.help).performClick();
        // Opening the chat waits on a server reply, so the started activity is awaited rather than
        // read at once.
        TestHttp.await(() -> shadowOf(my).peekNextStartedActivity() != null);
        Intent chat = shadowOf(my).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat info must carry the user name held in MyApplication and the page name.
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_INFO).contains("customizedId: kk_demo"));
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_INFO).contains("page: 个人中心页"));
        assertEquals(View.GONE, my.findViewById(R.id.helpsum).getVisibility());
    }

    @Test
    public void logoutRowClearsTheTokenClosesHomeAndOpensLogin() throws Exception {
        PersonalScreens.login();
        // A home screen is opened first so the test can check that logout finishes it.
        KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
        KKMyActivity my = open();

        my.findViewById(R.id.rl_outlogin).performClick();
        // The confirm dialog uses a custom layout, so its title and buttons are looked up by id in
        // the dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出登录？", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_delete).performClick();

        // Logout leaves an empty token, and that empty token is what the guest test treats as
        // logged out.
        assertEquals("", MyApplication.getId());
        assertTrue(home.isFinishing());
        Intent login = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must clear the task, so no screen from the logged-in session stays
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void notificationPromptSendsToSettingsAndReportsTheAnswer() throws Exception {
        PersonalScreens.login();
        Context app = MyApplication.getInstance();
        // With notifications switched off, the screen is expected to show the prompt on its own
        // once it opens.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<KKMyActivity> controller = Robolectric.buildActivity(KKMyActivity.class).setup();
        KKMyActivity my = controller.get();
        TestHttp.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("打开推送设置，个人账户动态变动自己掌握", ((android.widget.TextView) dialog.findViewById(R.id.msg)).getText().toString());

        dialog.findViewById(R.id.tv_cancel_delete).performClick();
        // Tapping this button on the prompt is expected to open the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(my).getNextStartedActivity().getAction());
        // Pausing and resuming stands in for coming back from settings, and this makes the screen
        // report the state it found.
        controller.pause().resume();
        TestHttp.await(() -> KKIndexActivityTest.events("notice_log").size() == 2);
        List<String> logged = new ArrayList<>();
        for (Object o : KKIndexActivityTest.events("notice_log")) {
            JSONObject e = (JSONObject) o;
            // Each event is reduced to a page/click/setting triple so the two reports can be
            // compared as strings.
            logged.add(e.getString("page_id") + "/" + e.getString("click_status") + "/" + e.getString("setting_status"));
        }
        logged.sort(null); // both are sent at once: they may arrive in either order
        assertEquals(List.of("3/1/2", "3/1/3"), logged);

        TestHttp.awaitOneEnds(KKMyActivity.MyThreadmy.class, controller::destroy); // the badge poll ends with the screen
    }

    @Test
    public void guestsAndRefusedTokensAreSentToLogin() throws Exception {
        PersonalScreens.login();
        // An empty token makes the screen send the user to login at once, with no network wait.
        MyApplication.getInstance().setId("");
        KKMyActivity guest = open();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        MyApplication.getInstance().setId("expired-token");
        KKMyActivity refused = open();
        // A token the server refuses causes a redirect only after the profile request fails, so it
        // is awaited.
        TestHttp.await(() -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        // The profile fields stay empty when the token is refused.
        assertEquals("", text(refused, R.id.userName));
    }
}
