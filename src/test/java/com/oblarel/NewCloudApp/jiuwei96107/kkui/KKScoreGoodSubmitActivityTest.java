/*
 * Tests of the points submit screen, reached the way a user reaches it: exchange logs a user in,
 * fills the phone field on detail goods "1001", and builds the submit screen from the Intent the
 * detail screen started. It then taps submit and waits for the toast that answers the HTTP
 * request. A successful exchange takes the points, records an order and closes the screen. A user
 * without enough points sees the server's message, and the balance and the screen both stay. Reads
 * of MallServer.state happen inside synchronized (MallServer.class), so they don't race the server
 * thread.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKScoreGoodSubmitActivityTest {

    @Before
    public void setUp() throws Exception {
        MallServer.start();
        MallServer.reset();
    }

    /** The submit screen as a user's exchange of the 10元话费 (1000 points) opens it from the points detail. */
    private static KKScoreGoodSubmitActivity exchange(String user) throws Exception {
        // The user's token becomes the application id, so the exchange is charged to that user.
        MyApplication.getInstance().setId(MallServer.token(user));
        KKScoreGoodInfoActivity detail = KKGoodInfoActivityTest.open(KKScoreGoodInfoActivity.class, "1001");
        // The phone number typed here ends up as the order's attr text.
        KKScoreGoodInfoActivityTest.fill(detail, 0, "13800000000");
        detail.findViewById(R.id.addcart).performClick();
        // Replaying the detail screen's own Intent gives the submit screen exactly the extras the
        // detail screen produced.
        KKScoreGoodSubmitActivity s = Robolectric.buildActivity(KKScoreGoodSubmitActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("1000积分", KKGoodInfoActivityTest.text(s.findViewById(R.id.exchange_integral)));
        s.findViewById(R.id.submit).performClick();
        // Both success and refusal end in a toast, so waiting for any toast covers both outcomes.
        TestHttp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return s;
    }

    /**
     * Finds the users entry with this user_name, or returns null if none matches. Callers hold the
     * MallServer lock.
     */
    private static JSONObject user(String name) {
        JSONArray users = MallServer.state().getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("user_name").equals(name)) return users.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void submittingTakesThePointsAndRecordsTheExchange() throws Exception {
        KKScoreGoodSubmitActivity s = exchange("demo");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        synchronized (MallServer.class) {
            // The balance is 1000 lower than before the exchange, which is the price of goods
            // 1001.
            assertEquals(4000, user("demo").getIntValue("pay_points"));
            JSONArray orders = MallServer.state().getJSONArray("orders");
            // The newest order is the last element of the orders array.
            JSONObject order = orders.getJSONObject(orders.size() - 1);
            assertEquals("exchanged", order.getString("status"));
            assertEquals("手机号码：13800000000", order.getJSONArray("goods").getJSONObject(0).getString("attr"));
        }
    }

    @Test
    public void tooFewPointsAreRefusedWithTheServersMessage() throws Exception {
        KKScoreGoodSubmitActivity s = exchange("lisi");
        // The refusal text comes from the server unchanged and quotes both the price and the
        // current balance.
        assertEquals("积分不足，兑换需要1000积分，当前100积分", ShadowToast.getTextOfLatestToast());
        // A refused exchange leaves the submit screen open.
        assertFalse(s.isFinishing());
        synchronized (MallServer.class) {
            assertEquals(100, user("lisi").getIntValue("pay_points"));
        }
    }
}
