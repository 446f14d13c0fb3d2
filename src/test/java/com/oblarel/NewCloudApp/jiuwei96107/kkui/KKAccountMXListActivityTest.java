/*
 * Checks the account-detail list against the stub server for a logged-in user 1. The test adds
 * nine change records, then opens the screen with a title extra and waits for a first page of ten
 * rows. It checks how the tenth row renders, pulls up to load the second page, and then pulls up
 * once more. That last pull must add nothing and must leave the no-data view hidden.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKAccountMXListActivityTest {

    @Test
    public void showsTheAccountChangesPageByPageUpToTheLast() throws Exception {
        PersonalScreens.login();
        synchronized (MallServer.class) {
            for (int i = 0; i < 9; i++) { // 12 changes: two pages of 10
                // Dates are built as 2024-06-01 to 2024-06-09; i+1 stays a single digit only
                // because the loop stops at 9.
                MallServer.state().getJSONArray("account_detail").add(JSONObject.parseObject(
                        "{user_id:1,time:'2024-06-0" + (i + 1) + " 08:00:00',kind:'points',amount:10,desc:'签到'}"));
            }
        }
        Intent intent = new Intent().putExtra("title", "账户明细");
        KKAccountMXListActivity detail = Robolectric.buildActivity(KKAccountMXListActivity.class, intent).setup().get();
        assertEquals("账户明细", text(detail, R.id.title_searchresult));
        ListView rows = detail.findViewById(R.id.list);
        TestHttp.await(() -> rows.getCount() == 10);
        // Builds the tenth row through the adapter; its expected May balance entry is not one of
        // the nine June records added above.
        View last = rows.getAdapter().getView(9, null, rows);
        assertEquals("操作时间：2024-05-01 12:00:00", ((TextView) last.findViewById(R.id.add_time)).getText().toString());
        assertEquals("变化：余额", ((TextView) last.findViewById(R.id.type)).getText().toString());
        assertEquals("成长基金", ((TextView) last.findViewById(R.id.pay_status)).getText().toString());
        assertEquals("+50.00", ((TextView) last.findViewById(R.id.amount)).getText().toString());

        PersonalScreens.pullUp(detail);
        TestHttp.await(() -> rows.getCount() == 12);
        PersonalScreens.pullUp(detail);
        // No change can be awaited after the last page, so a fixed pause lets any request finish
        // before the looper is drained and the count is rechecked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows.getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.nodata).getVisibility());
    }
}
