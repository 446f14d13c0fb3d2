/*
 * Follows a registration started from LoginEntryNewActivity. KKRegisterActivity is opened for
 * result with request code 9, refuses mismatched passwords and an email MallServer already has,
 * then registers a new email and returns it as the username extra. Passing that result back to the
 * login screen makes it log in, finish and leave a token in MyApplication.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.awaitToast;
import static com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class LoginEntryNewActivityTest {

    @Test
    public void theRegisterScreenHandsBackTheNewAccountAndTheOldLoginScreenLogsInWithIt() throws Exception {
        MallServer.start();
        MallServer.reset();
        LoginEntryNewActivity login = Robolectric.buildActivity(LoginEntryNewActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // The start is only recorded, so the register screen is built by hand from the recorded
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        KKRegisterActivity register = Robolectric.buildActivity(KKRegisterActivity.class, started.intent).setup().get();
        type(register, R.id.et_email, "demo@mall.test", R.id.et_pwd_reg, "abc123", R.id.et_pwd_reg_again, "abc124");
        register.findViewById(R.id.btn_register).performClick();
        // awaitToast resets the toasts after each match, so the duplicate-email toast awaited
        // below cannot be mistaken for this one.
        awaitToast("两次密码不一致");
        type(register, R.id.et_pwd_reg_again, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        awaitToast("该邮箱已被注册");
        assertFalse(register.isFinishing());

        type(register, R.id.et_email, "new@mall.test");
        register.findViewById(R.id.btn_register).performClick();
        TestHttp.await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("new@mall.test", shadowOf(register).getResultIntent().getStringExtra("username"));
        // receiveResult delivers the register screen's result under the request code that the
        // started intent was sent with.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        TestHttp.await(login::isFinishing);
        assertFalse(MyApplication.getId().isEmpty());
    }
}
