/*
 * Checks the coupon list of the logged-in demo user against MallServer. Coupons are added to the
 * server state under a lock, and the screen is opened and polled until the list count reaches the
 * expected value. Row taps must open the category, web or goods screen the coupon points at.
 * redeem types a code, clicks the add button and waits for a toast, which is how each redeem
 * result is read. The paging test counts rows per page to show that loading stops after the last
 * page and starts again from page 1 after a redeem.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKCouponListActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the first page request is
     * already sent when this returns.
     */
    private static KKCouponListActivity open() {
        return Robolectric.buildActivity(KKCouponListActivity.class).setup().get();
    }

    /** Adds unused coupons of demo, each pointing at a web page. */
    private static void addCoupons(int count) {
        // Every added coupon is unused, belongs to user 1 and has ids counting up from 100, so it
        // shows up in the list and behaves like the one the routing test taps at row 1.
        synchronized (MallServer.class) {
            for (int i = 0; i < count; i++) {
                MallServer.state().getJSONArray("coupons").add(JSONObject.parseObject("{id:" + (100 + i) + ",user_id:1,type_name:'站内红包" + i
                        + "',money:1,min_amount:2,start:'2024-01-01',end:'2035-12-31',used:false,category_id:'9',url_tag:'1',cat_url:'http://127.0.0.1:18931/mobile/article.php?id=1'}"));
            }
        }
    }

    private static void redeem(KKCouponListActivity activity, String code) throws Exception {
        // Clearing the toasts first makes the wait below end only on the toast this redeem
        // produces, not on one left by an earlier call.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_coupon)).setText(code);
        activity.findViewById(R.id.addcoupon).performClick();
        TestHttp.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void listsUnusedCouponsOpensTheirTargetsAndRedeemsACode() throws Exception {
        PersonalScreens.login();
        addCoupons(1);
        KKCouponListActivity coupons = open();
        ListView list = coupons.findViewById(R.id.list);
        // Two rows: one seed coupon and the single one added above.
        TestHttp.await(() -> list.getCount() == 2);
        // the used and the expired coupons of the seed are left out
        assertEquals("新人红包", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        // Expected URLs are built on the app's own base address resource, so row 1 must open base
        // + "article.php?id=1" and not the cat_url string as stored.
        String base = coupons.getString(R.string.address_base_kk);
        list.performItemClick(null, 0, 0);
        assertEquals(base + "category.php?id=1",
                tap(coupons, list, KKClassificationActivity.class).getStringExtra("url"));
        list.performItemClick(null, 1, 1);
        assertEquals(base + "article.php?id=1", tap(coupons, list, KKUrlWebViewActivity.class).getStringExtra("url"));

        // Redeeming this code adds a third coupon; the list reloads to 3 rows, and that row routes
        // to goods 4.
        redeem(coupons, "GAME10");
        assertEquals("红包领取成功：手游专享券", ShadowToast.getTextOfLatestToast());
        TestHttp.await(() -> list.getCount() == 3);
        list.performItemClick(null, 2, 2);
        assertEquals("4", tap(coupons, list, KKGoodInfoActivity.class).getStringExtra("goodid"));
    }

    @Test
    public void redeemMessages() throws Exception {
        PersonalScreens.login();
        KKCouponListActivity coupons = open();
        // Four cases in order: an empty code, an unknown code, and the same valid code twice. Only
        // the second of the pair is checked, because it must report that the coupon was already
        // taken.
        redeem(coupons, "");
        assertEquals("请输入红包口令", ShadowToast.getTextOfLatestToast());
        redeem(coupons, "NOPE");
        assertEquals("红包口令不存在", ShadowToast.getTextOfLatestToast());
        redeem(coupons, "MALL2024");
        redeem(coupons, "MALL2024");
        assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagingStopsAtTheLastPageAndRestartsAfterARedeem() throws Exception {
        PersonalScreens.login();
        addCoupons(9); // 12 coupons: two pages of 10; 10 of them are unused
        KKCouponListActivity coupons = open();
        ListView list = coupons.findViewById(R.id.list);
        // The first page of 10 coupons shows 8 rows because two seeded coupons are used or
        // expired; the second page brings the count to 10.
        TestHttp.await(() -> list.getCount() == 8);
        PersonalScreens.pullUp(coupons);
        TestHttp.await(() -> list.getCount() == 10);
        // A pull past the last page sends no visible load. The sleep and idle give any reply time
        // to arrive, and the no-data view must stay hidden.
        PersonalScreens.pullUp(coupons);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, coupons.findViewById(R.id.nodata).getVisibility());

        // After the redeem the list restarts at page 1 (8 rows), and one pull then shows all 11
        // unused coupons.
        redeem(coupons, "MALL2024"); // 13 coupons, 11 unused: the list starts again at page 1
        TestHttp.await(() -> list.getCount() == 8);
        PersonalScreens.pullUp(coupons);
        TestHttp.await(() -> list.getCount() == 11);
    }
}
