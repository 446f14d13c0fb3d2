package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mallstub.MallServer;
import standin.ChatActivity;

/** The search results against the mall stand-in: rows, paging by pulling up, no data, top, customer service. */
@RunWith(RobolectricTestRunner.class)
public class KKSearchGoodResultActivityTest {
    private KKSearchGoodResultActivity screen;
    private ListView list;

    private void search(String keywords) throws Exception {
        MallServer.start();
        MallServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKSearchGoodResultActivity.class)
                .putExtra("keywords", keywords).putExtra("title", "搜索结果");
        screen = Robolectric.buildActivity(KKSearchGoodResultActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.list);
    }

    private String row(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText();
    }

    /** Runs the main looper for 2 s, long enough for any request still out to be answered (a round trip takes well under 1 s here). */
    private static void settle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Scrolls the list to its end and drags up on the refresh layout, as a user pulls for more. */
    private void pullUp() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = screen.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150, 0));
    }

    private String chatInfo() throws Exception {
        screen.findViewById(R.id.help).performClick();
        TestHttp.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getStringExtra(ChatActivity.EXTRA_INFO);
    }

    @Test
    public void showsTheMatchesARowOpensGoodsDetailAndCustomerServiceKnowsThePage() throws Exception {
        search("王者");
        TestHttp.await(() -> list.getCount() == 1);
        assertEquals("搜索结果", ((TextView) screen.findViewById(R.id.title_searchresult)).getText());
        assertEquals("王者荣耀点券 1.00", row(0));
        assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(".kkui.KKGoodInfoActivity goodid=1", opened(screen, "goodid"));
        assertTrue(chatInfo().contains("page: 搜索结果页"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLastAndTopScrollsBack() throws Exception {
        search(""); // an empty search matches every goods: 8, in pages of 6
        TestHttp.await(() -> list.getCount() == 6);
        pullUp();
        TestHttp.await(() -> list.getCount() == 8);
        assertEquals("手机流量包 1.00", row(7));

        pullUp(); // the last page: no further request, which would find nothing and show "no data"
        settle();
        assertEquals(8, list.getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());

        screen.findViewById(R.id.top).performClick();
        TestHttp.await(() -> list.getFirstVisiblePosition() == 0);
    }

    @Test
    public void aPullBeforeTheFirstPageArrivesAsksForNoPageTwice() throws Exception {
        synchronized (MallServer.class) { // the stand-in answers only once the pull is done
            search("");
            pullUp();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the layout settles and asks for more
        }
        settle();
        assertEquals(6, list.getCount());
    }

    @Test
    public void noMatchShowsNoDataAndCustomerServiceKnowsIt() throws Exception {
        search("不存在的商品");
        TestHttp.await(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
        assertTrue(chatInfo().contains("page: 搜索无结果页"));
    }
}
