/*
 * Exercises the account manager's three rows against a reset stub server with the demo user's
 * token set. openRow clicks a row, checks which screen it starts, and builds that screen from the
 * captured intent. demo reads the first stored user so changes can be checked on the server side.
 * One test changes the login password, the pay password and the currency. The other checks that
 * bad input leaves each screen open.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.awaitToast;
import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKAccountManagerActivityTest {
    private KKAccountManagerActivity manager;

    @Before
    public void open() throws Exception {
        MallServer.start();
        MallServer.reset();
        MyApplication.getInstance().setId(MallServer.token("demo"));
        manager = Robolectric.buildActivity(KKAccountManagerActivity.class).setup().get();
    }

    /**
     * Consumes the next started intent; a click that starts nothing leaves a null intent and fails
     * on getComponent.
     */
    private <T extends Activity> T openRow(int row, Class<T> screen) {
        manager.findViewById(row).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JSONObject demo() {
        synchronized (MallServer.class) {
            // Read under the server's class lock, which every other state access in these tests
            // also takes.
            return MallServer.state().getJSONArray("users").getJSONObject(0).clone();
        }
    }

    @Test
    public void theAccountScreensChangeThePasswordThePayPasswordAndTheCurrency() throws Exception {
        KKUpdatePwdActivity pwd = openRow(R.id.rl_ggdlmm, KKUpdatePwdActivity.class);
        // 123456 is the old password the server accepts for demo; the new password is entered
        // twice.
        type(pwd, R.id.oldpwd, "123456", R.id.newpwd, "abc1234", R.id.newpwd2, "abc1234");
        pwd.findViewById(R.id.updatepwd).performClick();
        // Success shows as the screen finishing after the server replies, so it is awaited.
        TestHttp.await(pwd::isFinishing);
        assertEquals("abc1234", demo().getString("password"));

        KKUpdatePayPwdActivity pay = openRow(R.id.rl_ggzfmm, KKUpdatePayPwdActivity.class);
        pay.findViewById(R.id.getVertifyCode).performClick();
        // The code is sent to demo's email, so lastCode is looked up by that address rather than a
        // phone number.
        awaitToast("验证码已发送至邮箱 demo@mall.test");
        type(pay, R.id.ercode, MallServer.lastCode("demo@mall.test"), R.id.newpwd, "246810", R.id.newpwd2, "246810");
        pay.findViewById(R.id.updatepwd).performClick();
        TestHttp.await(pay::isFinishing);
        assertEquals("246810", demo().getString("pay_password"));

        KKSelectMoneyTypeActivity money = openRow(R.id.rl_hbqh, KKSelectMoneyTypeActivity.class);
        ListView list = money.findViewById(R.id.list);
        // Four currencies load from the server; before any pick, the label shows USD, the currency
        // the cart test's totals also use.
        TestHttp.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("美元USD", ((TextView) money.findViewById(R.id.type)).getText().toString());
        // Position 1 is CNY. OK saves it in MyApplication, starts the home screen and closes.
        list.performItemClick(null, 1, 1);
        money.findViewById(R.id.ok).performClick();
        assertEquals("CNY", MyApplication.getMoneyStyle());
        assertEquals(KKHomeActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
        assertTrue(money.isFinishing());
    }

    @Test
    public void wrongPasswordsCodesAndAnUnlistedCurrencyKeepTheScreenOpen() throws Exception {
        KKUpdatePwdActivity pwd = openRow(R.id.rl_ggdlmm, KKUpdatePwdActivity.class);
        type(pwd, R.id.oldpwd, "654321", R.id.newpwd, "abc1234", R.id.newpwd2, "abc1234");
        pwd.findViewById(R.id.updatepwd).performClick();
        awaitToast("原密码错误");
        // Only the old password and the confirmation are retyped; the new password is still
        // abc1234, so abc1235 mismatches.
        type(pwd, R.id.oldpwd, "123456", R.id.newpwd2, "abc1235");
        pwd.findViewById(R.id.updatepwd).performClick();
        awaitToast("两次输入的新密码不一致");
        assertFalse(pwd.isFinishing());

        KKUpdatePayPwdActivity pay = openRow(R.id.rl_ggzfmm, KKUpdatePayPwdActivity.class);
        // No code was requested, so the server refuses 123456.
        type(pay, R.id.ercode, "123456", R.id.newpwd, "246810", R.id.newpwd2, "246810");
        pay.findViewById(R.id.updatepwd).performClick();
        awaitToast("验证码错误");
        assertFalse(pay.isFinishing());

        // EUR is set as current and is expected to be absent from the four listed, so OK finds
        // nothing selected, toasts, and leaves EUR in place.
        MyApplication.getInstance().setMoneyStyle("EUR");
        KKSelectMoneyTypeActivity money = openRow(R.id.rl_hbqh, KKSelectMoneyTypeActivity.class);
        ListView list = money.findViewById(R.id.list);
        TestHttp.await(() -> list.getAdapter().getCount() == 4);
        money.findViewById(R.id.ok).performClick();
        assertEquals("请选择常用货币", ShadowToast.getTextOfLatestToast());
        assertEquals("EUR", MyApplication.getMoneyStyle());
    }
}
