/*
 * Drives the recharge screen under Robolectric for a logged-in user and checks the toast shown for
 * each invalid submit in turn. First no payment method is chosen, then the amount is blank, and
 * last the amount is zero, which is refused only after a network reply.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KKInverstActivityTest {

    @Test
    public void messagesForNoMethodNoAmountAndARefusedAmount() throws Exception {
        PersonalScreens.login();
        KKInverstActivity inverst = Robolectric.buildActivity(KKInverstActivity.class).setup().get();
        LinearLayout methods = inverst.findViewById(R.id.layout_invert);
        // The payment method rows come in over HTTP, so the test waits for both before it clicks
        // index 0.
        TestHttp.await(() -> methods.getChildCount() == 2);
        EditText money = inverst.findViewById(R.id.et_money);

        money.setText("30");
        inverst.findViewById(R.id.submit).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        methods.getChildAt(0).performClick();
        money.setText(" ");
        inverst.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded toasts lets the wait below tell the reply to the zero amount apart
        // from the earlier toast, which would otherwise satisfy it at once.
        ShadowToast.reset();
        money.setText("0");
        inverst.findViewById(R.id.submit).performClick();
        TestHttp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }
}
