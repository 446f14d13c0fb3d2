/*
 * Drives the registration screen against a freshly reset stub mall server. It types fields with
 * the shared type helper, presses the send-code and next buttons, and reads toasts. One test
 * requests an SMS code, reads it back from the server and submits a valid form. It expects the
 * checking dialog to close with no toast. The other test walks through each local validation
 * message, then the server's refusals.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.awaitToast;
import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity register;

    @Before
    public void open() throws Exception {
        MallServer.start();
        MallServer.reset();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Always types the fixed account name wang along with the four given values, so each call
     * overwrites every field.
     */
    private void fill(String phone, String password, String again, String code) {
        type(register, R.id.account, "wang", R.id.phoneNumber, phone, R.id.passWord, password,
                R.id.passWordsecond, again, R.id.verifyCode, code);
    }

    @Test
    public void theSmsCodeIsSentAndTheAccountAndCodeAreChecked() throws Exception {
        type(register, R.id.phoneNumber, "13900000009");
        register.findViewById(R.id.getVertifycode).performClick();
        awaitToast("验证码发送成功");
        // The stub server keeps the last code sent per phone, so the test can submit the real code
        // without reading an SMS.
        String code = MallServer.lastCode("13900000009");
        assertNotNull(code);
        fill("13900000009", "abc123", "abc123", code);
        register.findViewById(R.id.next).performClick();
        // Success is detected by the latest dialog having closed, because this path shows no
        // toast; a null dialog keeps waiting.
        TestHttp.await(() -> {
            Dialog checking = ShadowDialog.getLatestDialog();
            return checking != null && !checking.isShowing();
        });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLocalCheckAndEachRefusalShowsItsMessage() throws Exception {
        // Each row holds phone, password, confirmation and code, then the toast expected; each row
        // breaks one rule. For example, abc12 has five characters, below the six-character
        // minimum.
        String[][] cases = {
                {"", "abc123", "abc123", "123456", "请输入手机号码"},
                {"12345", "abc123", "abc123", "123456", "请输入正确的手机号码"},
                {"13900000009", "", "abc123", "123456", "请输入密码"},
                {"13900000009", "abc12", "abc12", "123456", "密码长度限制6-20位"},
                {"13900000009", "abc123", "", "123456", "请输入确认密码"},
                {"13900000009", "abc123", "abc124", "123456", "两次输入密码的不一致"},
                {"13900000009", "abc123", "abc123", "", "请输入验证码"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            register.findViewById(R.id.next).performClick();
            // Read at once with no wait, so these checks must toast before any request is made.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        fill("13900000009", "abc123", "abc123", "123456");
        register.findViewById(R.id.next).performClick();
        awaitToast("验证码错误");
        // Only the account changes; the other fields keep the previous valid values, so the next
        // refusal is about the name alone.
        type(register, R.id.account, "demo");
        register.findViewById(R.id.next).performClick();
        awaitToast("该用户名已被使用");
        type(register, R.id.phoneNumber, "13800000001");
        register.findViewById(R.id.getVertifycode).performClick();
        awaitToast("该手机号已注册");
    }
}
