/*
 * One test opens the points mall list with a url extra pointing at MallServer's exchange.php. It
 * waits for the three points goods, checks the title and the first price, then taps the second row
 * and checks that the detail screen is started with that goods id.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKScoreGoodsActivityTest {

    @Test
    public void thePointsMallListsThePointsGoodsAndARowOpensItsDetail() throws Exception {
        // start returns the server's base address, which is used to build the list url.
        String base = MallServer.start();
        MallServer.reset();
        KKScoreGoodsActivity a = Robolectric.buildActivity(KKScoreGoodsActivity.class,
                new Intent().putExtra("url", base + "exchange.php?cat_id=0")).setup().get();
        ListView list = a.findViewById(R.id.list);
        // Rows arrive over HTTP, so the test polls until all three are in the adapter.
        TestHttp.await(() -> list.getCount() == 3);
        assertEquals("积分商城", KKGoodInfoActivityTest.text(a.findViewById(R.id.title_searchresult)));
        assertEquals("1000积分", ((Ware) list.getItemAtPosition(0)).getWarePrice());

        // Position 1 is the second row, goods "1002". This screen passes the id as "goodid", while
        // the submit screen uses "goods_id".
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KKScoreGoodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("goodid"));
    }
}
