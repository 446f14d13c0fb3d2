/*
 * Tests the order list against the local MallServer. Each test starts the server, resets its state
 * and logs in demo with a server token. The list shows pages of ten orders: a pull up at the
 * bottom loads the next page, and a pull down empties the rows and reloads them. The helpers find
 * an order by its serial number, scroll its row into view, send drag gestures to the refresh
 * layout, and read an order's status straight from server state under the MallServer class lock.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.TestHttp.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKOrderListActivityTest {
    private KKOrderListActivity orders;
    private ListView list;

    @Before
    public void demoLoggedIn() throws Exception {
        MallServer.start();
        MallServer.reset();
        // Every test starts from reset server data with demo logged in, so seeded order numbers
        // and statuses are known.
        MyApplication.getInstance().setId(MallServer.token("demo"));
    }

    private void open() throws Exception {
        orders = Robolectric.buildActivity(KKOrderListActivity.class).setup().get();
        list = orders.findViewById(R.id.list);
        // Rows come over HTTP, and opening returns only once at least one row is laid out.
        await(() -> list.getChildCount() > 0);
    }

    /**
     * A linear search over the adapter by order code, returning -1 when no order has that code.
     */
    private int position(String sn) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Order) list.getItemAtPosition(i)).getOrderCode().equals(sn)) return i;
        }
        return -1;
    }

    /** The row of an order, scrolled into view. */
    private View row(String sn) throws Exception {
        int at = position(sn);
        list.setSelection(at);
        // The ListView keeps children only for rows on screen, so the child index is the position
        // minus the first visible position. For example, position 9 with 5 first visible gives
        // child 4, and the wait lasts until layout has brought that row in.
        await(() -> list.getChildAt(at - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** Drags a finger on the refresh layout from one height to another: up for more, down to reload. */
    private void drag(int fromY, int toY) {
        View pull = orders.findViewById(R.id.refreshLayout);
        // All three events share down time t, with the move at t+50 and the up at t+60. x stays at
        // 100, so only the height changes. drag(300, 100) moves the finger up 200 pixels.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static String status(String sn) {
        // Edits to the orders array in this test are made under the same lock, so this read never
        // overlaps them.
        synchronized (MallServer.class) {
            for (Object o : MallServer.state().getJSONArray("orders")) {
                if (((JSONObject) o).getString("order_sn").equals(sn)) return ((JSONObject) o).getString("status");
            }
        }
        return null;
    }

    @Test
    public void pagesOpensTheDetailConfirmsAndCancels() throws Exception {
        // Nine clones are added to the three seeded orders.
        synchronized (MallServer.class) { // 12 orders: two pages of 10
            JSONArray all = MallServer.state().getJSONArray("orders");
            // Each clone gets suffix 10 to 18 in its id, serial and seconds. For i = 0 this gives
            // id 10 and serial "2024040112000010", so no two orders share a serial.
            for (int i = 0; i < 9; i++) {
                JSONObject o = (JSONObject) all.getJSONObject(1).clone();
                o.put("order_id", 10 + i);
                o.put("order_sn", "20240401120000" + (10 + i));
                o.put("time", "2024-04-01 12:00:" + (10 + i));
                all.add(o);
            }
        }
        open();
        // Only the first page is shown at first.
        assertEquals(10, list.getCount());
        list.setSelection(9); // at the bottom, a pull up loads the next page
        // The pull is read as a request for more only once the list cannot scroll further down.
        await(() -> !list.canScrollVertically(1));
        drag(300, 100);
        // Twelve rows means the second page added the remaining two.
        await(() -> list.getAdapter().getCount() == 12);

        View shipped = row("2024050112000001");
        assertEquals("订单状态：已发货", ((TextView) shipped.findViewById(R.id.status)).getText().toString());
        // Clicking a row must open the detail page as a post request on the server base returned
        // by MallServer.start.
        list.performItemClick(shipped, list.getPositionForView(shipped), 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(KKUrlWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MallServer.start() + "userfr.php?act=order_detail&order_sn=2024050112000001", detail.getStringExtra("url"));
        assertEquals("post", detail.getStringExtra("type"));
        Robolectric.buildActivity(KKUrlWebViewActivity.class, detail).setup(); // reads the title when it shows

        // Confirming receipt changes the server status to received, and the list is expected to go
        // back to one page of ten.
        shipped.findViewById(R.id.sure).performClick();
        await(() -> "received".equals(status("2024050112000001")) && list.getAdapter().getCount() == 10);
        // Cancelling the unpaid order keeps its row in the list, but its status must show the
        // cancelled label.
        row("2024050312000003").findViewById(R.id.cancel).performClick();
        await(() -> "cancelled".equals(status("2024050312000003")) && list.getAdapter().getCount() == 10
                && ((Order) list.getItemAtPosition(position("2024050312000003"))).getStatus().equals("已取消"));

        synchronized (MallServer.class) { // a pull down empties the rows at once, before the server answers
            list.setSelection(0);
            await(() -> !list.canScrollVertically(-1));
            drag(100, 400);
            // Idling the main looper runs what the pull posted, and the rows are checked as gone
            // while the lock is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0, list.getChildCount());
        }
        // Once the lock is released, the reloaded rows are expected to come back.
        await(() -> list.getChildCount() > 0);
    }

    @Test
    public void theStandInsRefusalsAreShown() throws Exception {
        open();
        row("2024050312000003").findViewById(R.id.sure).performClick(); // unpaid: nothing to receive
        // Each refusal comes back from the server as a toast, so the toast text is awaited.
        await(() -> "该订单当前状态不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        row("2024050212000002").findViewById(R.id.cancel).performClick(); // paid: too late to cancel
        await(() -> "只有未付款的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused action changed the server's statuses.
        assertEquals("unpaid", status("2024050312000003"));
        assertEquals("paid", status("2024050212000002"));
    }
}
