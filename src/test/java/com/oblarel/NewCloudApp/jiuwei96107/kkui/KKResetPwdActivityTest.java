/*
 * Tests resetting a password by email against MallServer. Each test resets the server and opens a
 * new screen, and teardown destroys the screen and waits for its countdown thread to end. The
 * helpers type into the fields, ask for a code, and check whether an error marker is visible. One
 * test asks for a code, waits for the countdown, resets with the code the server last issued and
 * logs in with the new password. The other checks the marker shown for a wrong code, an unknown
 * email, passwords that differ and a digits-only password.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.awaitToast;
import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKResetPwdActivityTest {
    private ActivityController<KKResetPwdActivity> screen;
    private KKResetPwdActivity reset;

    @Before
    public void open() throws Exception {
        MallServer.start();
        MallServer.reset();
        screen = Robolectric.buildActivity(KKResetPwdActivity.class).setup();
        reset = screen.get();
    }

    /** Closing the screen stops its countdown ticker, whose ticks would otherwise reach the next test's looper. */
    @After
    public void close() throws Exception {
        TestHttp.awaitOneEnds(KKResetPwdActivity.MyThread.class, screen::destroy);
    }

    /**
     * Fills all four fields in a single type call.
     */
    private void fill(String email, String code, String password, String again) {
        type(reset, R.id.et_email, email, R.id.et_code, code, R.id.et_pwd, password, R.id.et_pwd_again, again);
    }

    private void askCode(String email) {
        type(reset, R.id.et_email, email);
        reset.findViewById(R.id.getVertifyCode).performClick();
    }

    /**
     * An error marker counts as set only when its view is VISIBLE.
     */
    private boolean marked(int id) {
        return reset.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCodeByEmailResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        askCode("demo@mall.test");
        awaitToast("验证码已发送至邮箱 demo@mall.test");
        TextView label = reset.findViewById(R.id.getVertifyCode);
        // The button label turning into a seconds count shows that the countdown ticker has
        // started.
        TestHttp.await(() -> label.getText().toString().equals("59s"));
        // lastCode reads the code the server issued for that email.
        fill("demo@mall.test", MallServer.lastCode("demo@mall.test"), "newpass1", "newpass1");
        // The reset button is expected at full opacity once all four fields hold text.
        assertEquals(1f, reset.findViewById(R.id.btn_reset).getAlpha(), 0);
        reset.findViewById(R.id.btn_reset).performClick();
        // The reset goes through the server, so the screen finishing is awaited.
        TestHttp.await(reset::isFinishing);
        assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());

        LoginEntryActivity login = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        type(login, R.id.et_username, "demo", R.id.et_pwd, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        TestHttp.await(login::isFinishing);
        // A non-empty token after login shows that the new password was accepted.
        assertFalse(MyApplication.getId().isEmpty());
    }

    @Test
    public void refusedEmailsMissingOrWrongCodesAndRefusedPasswordsAreMarked() throws Exception {
        // A code that was never issued is refused by the server.
        fill("demo@mall.test", "123456", "newpass1", "newpass1");
        reset.findViewById(R.id.btn_reset).performClick();
        awaitToast("验证码错误");
        assertTrue(marked(R.id.ic_error_p_ercode));

        askCode("nobody@mall.test");
        awaitToast("该邮箱尚未注册");
        assertTrue(marked(R.id.ic_error));
        askCode("demo@mall.test");
        awaitToast("验证码已发送至邮箱 demo@mall.test");
        String code = MallServer.lastCode("demo@mall.test");
        // Picks a six-digit code that differs from the issued one, so the guess is wrong in every
        // case: 222222 if the issued code is 111111, and 111111 otherwise.
        fill("demo@mall.test", code.equals("111111") ? "222222" : "111111", "newpass1", "newpass1");
        // Filling the fields again hides the earlier code marker before the resubmit.
        assertFalse(marked(R.id.ic_error_p_ercode));
        reset.findViewById(R.id.btn_reset).performClick();
        awaitToast("验证码错误");
        assertTrue(marked(R.id.ic_error_p_ercode));

        fill("demo@mall.test", code, "newpass1", "newpass2");
        reset.findViewById(R.id.btn_reset).performClick();
        // Differing passwords are caught without a wait, so the toast is read at once.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(R.id.ic_error_p2));
        // "123456" has six characters but only digits. Its toast is awaited, and both password
        // markers must then show.
        fill("demo@mall.test", code, "123456", "123456");
        reset.findViewById(R.id.btn_reset).performClick();
        awaitToast("请输入6-12位同时包含数字与字母组合");
        assertTrue(marked(R.id.ic_error_p) && marked(R.id.ic_error_p2));
        // None of the refusals close the screen.
        assertFalse(reset.isFinishing());
    }
}
