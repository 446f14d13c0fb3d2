/*
 * Drives LoginEntryActivity against MallServer through password login, email registration, WeChat
 * login with account binding, and rejected input. Results are read from MyApplication, from toasts
 * and from the activities the screen starts. Before each test, open() starts MallServer, resets
 * its state and builds a fresh login screen. Server replies arrive asynchronously, so outcomes are
 * polled with TestHttp.await instead of being read at once. The static helpers type and awaitToast
 * are also used by LoginEntryNewActivityTest.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKBingingWxActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKResetPwdActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKXieyiWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class LoginEntryActivityTest {
    /**
     * Rebuilt by open() before every test, so no test sees another test's screen.
     */
    private LoginEntryActivity login;

    @Before
    public void open() throws Exception {
        MallServer.start();
        MallServer.reset();
        // The state is reset before the screen is built, so every test starts from the same server
        // data, including the demo account whose password 123456 the tests log in with.
        login = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
    }

    /** Types each text into the field of the id before it. */
    public static void type(Activity a, Object... idsAndTexts) {
        // Arguments alternate id and text, so for (idA, "x", idB, "y") i takes the values 0 and 2.
        // An odd count throws ArrayIndexOutOfBoundsException on the last id, and a wrong type
        // fails a cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    public static void awaitToast(String text) throws InterruptedException {
        // Once the latest toast has this text, ShadowToast is reset, so the next awaitToast cannot
        // match a toast left over from this step.
        TestHttp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown. Used for the tab panes and the error icons.
        return login.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void passwordLoginKeepsTokenAndNamesAndClosesAndLeavingSelectsTheHomeTab() throws Exception {
        // The home screen is built first so that leaving the login screen has a tab host to
        // change. Starting on tab 3 makes the later switch to tab 0 observable.
        KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
        // Robolectric's TabHost calls the change listener even for the current tab, and the home's listener sets the
        // tab again: without it the switch is the same
        home.getTabHost().setOnTabChangedListener(null);
        home.getTabHost().setCurrentTab(3);
        type(login, R.id.et_username, "demo", R.id.et_pwd, "123456");
        // Alpha 1 is the enabled look: a six-character password passes the local length check,
        // while the five-character one in the last test leaves it at 0.5.
        assertEquals(1f, login.findViewById(R.id.btn_login).getAlpha(), 0);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply comes back over HTTP, so the test waits for finishing. After that, the
        // token and both user names are stored in MyApplication.
        TestHttp.await(login::isFinishing);
        assertFalse(MyApplication.getId().isEmpty());
        assertEquals("demo", MyApplication.getInstance().getLoginUserName());
        assertEquals("demo", MyApplication.getKefuUserName());

        // A new login screen shows the last user name, so the name outlives the screen that stored
        // it.
        LoginEntryActivity again = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        assertEquals("demo", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        // Back on the login screen selects home tab 0 and finishes the screen.
        again.findViewById(R.id.back).performClick();
        assertEquals(0, home.getTabHost().getCurrentTab());
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerTabRegistersByEmailAndLogsInAsIt() throws Exception {
        // resetPwd opens the password reset screen, tab_reg_small switches to the registration
        // pane, and xieyi opens the agreement web view.
        login.findViewById(R.id.resetPwd).performClick();
        assertEquals(KKResetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tab_reg_small).performClick();
        assertTrue(shown(R.id.rl_tab_reg) && !shown(R.id.rl_tab_login));
        login.findViewById(R.id.xieyi).performClick();
        assertEquals(KKXieyiWebViewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, R.id.et_email, "new@mall.test", R.id.et_pwd_reg, "abc123", R.id.et_pwd_reg_again, "abc123");
        EditText pwd = login.findViewById(R.id.et_pwd_reg_again);
        // After pwd_eye the confirm field shows its text, and after pwd_eye2 it is masked again,
        // as the transformation methods show.
        login.findViewById(R.id.pwd_eye).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.pwd_eye2).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first click on the agreement box dims the register button to 0.5 and the second
        // brings it back to 1.
        login.findViewById(R.id.reg_xieyi_check).performClick();
        assertEquals(0.5f, login.findViewById(R.id.btn_register).getAlpha(), 0);
        login.findViewById(R.id.reg_xieyi_check).performClick();
        assertEquals(1f, login.findViewById(R.id.btn_register).getAlpha(), 0);

        login.findViewById(R.id.btn_register).performClick();
        // A successful registration toasts 注册成功, finishes the screen and logs in as the new email
        // with a token.
        TestHttp.await(login::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new@mall.test", MyApplication.getInstance().getLoginUserName());
        assertFalse(MyApplication.getId().isEmpty());
    }

    @Test
    public void weChatLoginAsksWeChatAndTheBindScreenBindsTheAccountForTheNextWeChatLogin() throws Exception {
        // The WeChat button's intent carries from=wx. Built with that intent, WXEntryActivity
        // toasts that the client is missing, finishes, and leaves wxcode empty.
        login.findViewById(R.id.img_weixin).performClick();
        Intent wx = shadowOf(login).getNextStartedActivity();
        assertEquals("wx", wx.getStringExtra("from"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals("", MyApplication.getInstance().getwxcode());

        // WeChat's answer for an openid the mall does not know: wx_login says 1002 and the bind screen opens
        String profile = "{\"nickname\":\"微信用户\",\"openid\":\"wx-new\",\"unionid\":\"union-new\"}";
        // Cleared so that the poll below can only see the bind screen being started.
        shadowOf(login).clearNextStartedActivities();
        wxLogin(login, profile);
        // The bind screen is started only after the server has answered, so the test polls for it.
        // Request code 11 is the one later passed to onActivityResult.
        TestHttp.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11, opened.requestCode);
        KKBingingWxActivity bind = Robolectric.buildActivity(KKBingingWxActivity.class, opened.intent).setup().get();
        // A wrong password keeps the bind screen open with an error toast. The right one finishes
        // it with RESULT_OK and stores the openid on demo.
        type(bind, R.id.et_username, "demo", R.id.et_pwd, "654321");
        bind.findViewById(R.id.btn_binding).performClick();
        awaitToast("用户名或密码错误");
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_pwd, "123456");
        bind.findViewById(R.id.btn_binding).performClick();
        TestHttp.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The demo record is read while holding the MallServer class lock, so the read cannot
        // overlap any code synchronized on that class.
        synchronized (MallServer.class) {
            assertEquals("wx-new", KKIndexActivityTest.user("demo").getString("openid"));
        }
        // The bind result is handed back by hand with the same request code 11. The login screen
        // then logs in as demo and finishes.
        login.onActivityResult(11, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        TestHttp.await(login::isFinishing);
        assertEquals("demo", MyApplication.getInstance().getLoginUserName());

        // Clearing the token logs out, so the next login can succeed only through the stored
        // openid binding.
        MyApplication.getInstance().setId("");
        LoginEntryActivity again = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        wxLogin(again, profile); // the same WeChat account now logs in as demo
        TestHttp.await(again::isFinishing);
        assertFalse(MyApplication.getId().isEmpty());
    }

    /** What the screen does with WeChat's user information (its fetch needs WeChat's server). */
    private static void wxLogin(LoginEntryActivity screen, String userInfo) throws Exception {
        // kk_isBingingWx is private, so it is looked up by name and by its JSONObject parameter
        // and opened with setAccessible. If it is renamed, this fails only when the test runs.
        Method ask = LoginEntryActivity.class.getDeclaredMethod("kk_isBingingWx", JSONObject.class);
        ask.setAccessible(true);
        ask.invoke(screen, new JSONObject(userInfo));
    }

    @Test
    public void shortOrWrongPasswordsAndRefusedRegistrationsAreShown() throws Exception {
        // With five characters the button stays dimmed and a click opens no dialog. Seven
        // characters pass that check, but the server rejects the password.
        type(login, R.id.et_username, "demo", R.id.et_pwd, "12345");
        assertEquals(0.5f, login.findViewById(R.id.btn_login).getAlpha(), 0);
        login.findViewById(R.id.btn_login).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.et_pwd, "1234567");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("登录失败，用户名或密码错误");
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tab_reg).performClick();
        // The checks come in order: mismatched passwords, shown at once without waiting, then the
        // email format, then the server's duplicate-email answer, then the 6 to 12
        // digits-and-letters rule.
        type(login, R.id.et_pwd_reg, "abc123", R.id.et_pwd_reg_again, "abc124", R.id.et_email, "bad");
        login.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.ic_error_p2));
        type(login, R.id.et_pwd_reg_again, "abc123");
        login.findViewById(R.id.btn_register).performClick();
        awaitToast("请输入正确的邮箱");
        assertTrue(shown(R.id.ic_error));
        type(login, R.id.et_email, "demo@mall.test");
        // Typing a new email hides the email error icon again.
        assertFalse(shown(R.id.ic_error));
        login.findViewById(R.id.btn_register).performClick();
        awaitToast("该邮箱已被注册");
        assertTrue(shown(R.id.ic_error));
        // A matching password made only of digits is refused, and both password icons are shown.
        type(login, R.id.et_email, "x@mall.test", R.id.et_pwd_reg, "123456", R.id.et_pwd_reg_again, "123456");
        login.findViewById(R.id.btn_register).performClick();
        awaitToast("请输入6-12位同时包含数字与字母组合");
        assertTrue(shown(R.id.ic_error_p) && shown(R.id.ic_error_p2));
        assertFalse(login.isFinishing());
    }
}
