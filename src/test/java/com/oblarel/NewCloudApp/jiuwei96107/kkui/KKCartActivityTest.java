/*
 * Tests the cart screen with two lines seeded for user 1 in the stub server: item 1 at 2.5 × 2 and
 * item 2 at 4 × 1. The helpers read a row's child view, the total label and the server's cart
 * array. The tests cover selection, count changes, and checkout of the selected line only. They
 * also cover the reload on resume, select-all and delete, refusals when nothing is selected, and
 * how a cleared id blocks checkout and reload.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.TestHttp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKCartActivityTest {
    /**
     * Kept so tests can pause and resume the same activity, which triggers the cart reload.
     */
    private ActivityController<KKCartActivity> controller;
    private KKCartActivity cart;
    private ListView list;

    @Before
    public void twoLinesInDemosCart() throws Exception {
        MallServer.start();
        MallServer.reset();
        MyApplication.getInstance().setId(MallServer.token("demo"));
        synchronized (MallServer.class) {
            // Totals come from price × number: 2.5 × 2 = 5 and 4 × 1 = 4.
            cart().add(JSONObject.parseObject("{rec_id:1,user_id:1,goods_id:'1',name:'点券',thumb:'images/goods1.png',attr:'',price:2.5,number:2}"));
            cart().add(JSONObject.parseObject("{rec_id:2,user_id:1,goods_id:'2',name:'充值卡',thumb:'images/goods2.png',attr:'',price:4,number:1}"));
        }
        controller = Robolectric.buildActivity(KKCartActivity.class).setup();
        cart = controller.get();
        list = cart.findViewById(R.id.list);
        // Rows appear only after the server reply, so the setup waits for both children.
        await(() -> list.getChildCount() == 2);
    }

    private static JSONArray cart() {
        return MallServer.state().getJSONArray("cart");
    }

    private View row(int i, int id) {
        // Indexes visible children; this matches list positions only while every row fits on
        // screen.
        return list.getChildAt(i).findViewById(id);
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.allmoney)).getText().toString();
    }

    @Test
    public void selectsCountsChecksOutTheSelectedAndDeletes() throws Exception {
        assertEquals("点券", ((TextView) row(0, R.id.title)).getText().toString());
        row(0, R.id.check).performClick();
        // Only row 0 is selected: 2 × 2.5 = 5.00, shown with the USD suffix.
        assertEquals("5.00USD", total());
        row(0, R.id.img_add).performClick();
        // The count changes after the server accepts the increment; the total then becomes 3 × 2.5
        // = 7.50, and the server record holds 3.
        await(() -> ((TextView) row(0, R.id.count)).getText().toString().equals("3"));
        assertEquals("7.50USD", total());
        assertEquals(3, cart().getJSONObject(0).getIntValue("number"));

        cart.findViewById(R.id.submit).performClick(); // drops the unselected line, then opens the pay page
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(KKPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("flow_type"));
        // Only the selected line is left on the server.
        assertEquals(1, cart().size());

        controller.pause().resume(); // back from the pay page: reloaded, nothing selected
        await(() -> list.getChildCount() == 1);
        cart.findViewById(R.id.checkall).performClick();
        // Select-all over the one remaining line gives 7.50 again.
        assertEquals("7.50USD", total());
        cart.findViewById(R.id.delete).performClick();
        // Delete removes the selected line on the server and the list empties after reloading.
        await(() -> cart().isEmpty() && list.getChildCount() == 0);
    }

    @Test
    public void nothingSelectedIsRefusedAndAllSelectedGoesStraightToPay() throws Exception {
        cart.findViewById(R.id.submit).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.delete).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row(1, R.id.img_diss).performClick(); // a count of 1 goes no lower, and nothing is sent
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.findViewById(R.id.checkall).performClick();
        // No count changed in this test, so both lines total 5.00 + 4.00 = 9.00.
        assertEquals("9.00USD", total());
        cart.findViewById(R.id.submit).performClick();
        // Read with no wait: with every line selected nothing is dropped first, so the pay page
        // opens at once.
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals("0", pay.getStringExtra("flow_type"));
        // Both lines stay on the server.
        assertEquals(2, cart().size());
    }

    @Test
    public void anEndedSessionKeepsThePayPageShutAndEmptiesTheTotal() throws Exception {
        row(0, R.id.check).performClick();
        assertEquals("5.00USD", total());
        // Clearing the id makes the server refuse the cart calls that follow, shown as the 请先登录
        // toast.
        MyApplication.getInstance().setId("");
        cart.findViewById(R.id.submit).performClick(); // the server refuses to drop the unselected line
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cart).getNextStartedActivity());

        controller.pause().resume(); // the reload is refused too: no rows, and no total left over
        await(() -> list.getChildCount() == 0);
        // The total resets to 0.00USD instead of keeping the earlier 5.00.
        assertEquals("0.00USD", total());
    }
}
