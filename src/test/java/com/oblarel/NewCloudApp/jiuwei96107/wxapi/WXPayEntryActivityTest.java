/*
 * Checks WXPayEntryActivity both when it asks WeChat to pay and when it receives WeChat's answer.
 * Without WeChat it toasts, finishes, keeps no order number and leaves the pay state at no.
 * Answers -2 and -1 toast 支付失败 and finish. Answer 0 toasts 支付成功, sets the pay state in
 * MyApplication to yes and finishes.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Builds the smallest answer the test needs: getType returns 5 and errCode is set to the given
     * value, which is all onResp is given here.
     */
    private static BaseResp payAnswer(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void withoutWeChatTheOrderStaysUnpaidAndAPaidAnswerIsKeptForTheWebViews() {
        WXPayEntryActivity asked = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("from", "wxpay").putExtra("order_sn", "2024050312000003")).setup().get();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(asked.isFinishing());
        // When WeChat cannot be asked, the order number passed in the intent is not kept.
        assertEquals("", MyApplication.getInstance().getWXPayOrderSn());
        assertEquals("no", MyApplication.getInstance().getWXPayState());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        cancelled.onResp(payAnswer(-2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals("no", MyApplication.getInstance().getWXPayState());

        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Reset so that the 支付失败 asserted next must come from this answer and not from the
        // previous one, which has the same text.
        ShadowToast.reset();
        failed.onResp(payAnswer(-1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Built without an intent, the screen stays open until an answer arrives.
        assertFalse(paid.isFinishing());
        paid.onResp(payAnswer(0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", MyApplication.getInstance().getWXPayState());
        assertTrue(paid.isFinishing());
    }
}
