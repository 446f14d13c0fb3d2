/*
 * Checks the category screen against MallServer: four more goods are added to the first category,
 * the screen opens on that category's URL, the first page of 6 rows loads, and an upward drag at
 * the end of the list loads the 7th. A row tap must then start the goods screen with that row's
 * id. pullUp supplies the drag because the test has no real finger.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKClassificationActivityTest {

    /** A drag up over a view, as a finger pulling a list up at its end. */
    static void pullUp(View v) {
        // All three events share time t, so they arrive as one instant gesture at x 100 whose y
        // goes from 300 to 100, an upward drag of 200 pixels.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void aCategoryListsItsGoodsPageByPageAndARowOpensTheGoods() throws Exception {
        String base = MallServer.start();
        MallServer.reset();
        // The lock keeps the server from reading the goods array mid-change; each copy is parsed
        // from the first good's JSON so it is a separate object, with ids 100 to 103.
        synchronized (MallServer.class) { // 3 + 4 goods in category 1: two pages of 6
            JSONArray goods = MallServer.state().getJSONArray("goods");
            for (int i = 0; i < 4; i++) {
                goods.add(JSON.parseObject(goods.getJSONObject(0).toJSONString()).fluentPut("id", 100 + i));
            }
        }
        KKClassificationActivity a = Robolectric.buildActivity(KKClassificationActivity.class,
                new Intent().putExtra("url", base + "category.php?id=1")).setup().get();
        ListView list = a.findViewById(R.id.list);
        TestHttp.await(() -> list.getCount() == 6);
        assertEquals("手游充值", KKGoodInfoActivityTest.text(a.findViewById(R.id.title_searchresult)));

        // Selecting the last loaded row and idling the main looper puts the list at its end before
        // the drag, which is where the next page is asked for.
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(a.findViewById(R.id.refreshLayout));
        TestHttp.await(() -> list.getCount() == 7);

        // Position 1 is the second row of the first page, whose goods id is "2", and that id is
        // passed on as the "goodid" extra.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KKGoodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("goodid"));
    }
}
