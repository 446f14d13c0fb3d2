/*
 * Follows money from the money-management hub. Each of the hub's three rows must start its own
 * screen, and the intents from the first two are replayed into real activities. The recharge
 * intent leads to picking the second payment method and submitting 30, which must start the
 * payment web page for record id 3. The funds intent opens a list where that record comes first
 * and still shows a pay button, while the two older records show final states.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.tap;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KKMoneyManagerActivityTest {

    @Test
    public void rechargeOpensItsPaymentPageAndTheFundsListPaysItLater() throws Exception {
        PersonalScreens.login();
        KKMoneyManagerActivity hub = Robolectric.buildActivity(KKMoneyManagerActivity.class).setup().get();
        // The intents returned by tap are kept so that the recharge and funds screens are built
        // later from what the hub actually started.
        Intent recharge = tap(hub, hub.findViewById(R.id.rl_czmx), KKInverstActivity.class);
        Intent funds = tap(hub, hub.findViewById(R.id.rl_zjmx), KKMoneyMXListActivity.class);
        assertEquals("账户明细", tap(hub, hub.findViewById(R.id.rl_zhmx), KKAccountMXListActivity.class).getStringExtra("title"));

        KKInverstActivity inverst = Robolectric.buildActivity(KKInverstActivity.class, recharge).setup().get();
        LinearLayout methods = inverst.findViewById(R.id.layout_invert);
        // Both method rows load over HTTP, and waiting for exactly two makes sure that indices 0
        // and 1 below exist.
        TestHttp.await(() -> methods.getChildCount() == 2);
        assertEquals("无手续费", ((android.widget.TextView) methods.getChildAt(0).findViewById(R.id.sxf)).getText().toString());
        assertEquals("含手续费", ((android.widget.TextView) methods.getChildAt(1).findViewById(R.id.sxf)).getText().toString());
        // The submit below uses this second method, the one whose fee label was checked just
        // above, together with the amount 30.
        methods.getChildAt(1).performClick();
        ((EditText) inverst.findViewById(R.id.et_money)).setText("30");
        inverst.findViewById(R.id.submit).performClick();
        // The submit goes through the server, so the started activity appears later. The peek
        // waits without taking it off the queue, and getNextStartedActivity then takes it.
        TestHttp.await(() -> shadowOf(inverst).peekNextStartedActivity() != null);
        Intent page = shadowOf(inverst).getNextStartedActivity();
        assertEquals(KKInverstWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The intent holds a path relative to the server. The web screen must load it with
        // address_base_kk in front, as the next assert checks.
        assertEquals("account.php?act=pay&id=3", page.getStringExtra("url"));
        String base = hub.getString(R.string.address_base_kk);
        KKInverstWebViewActivity web = Robolectric.buildActivity(KKInverstWebViewActivity.class, page).setup().get();
        assertEquals(base + "account.php?act=pay&id=3", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // the funds list: the new recharge (newest first) can still be paid, the seeded ones are done or expired
        KKMoneyMXListActivity list = Robolectric.buildActivity(KKMoneyMXListActivity.class, funds).setup().get();
        assertEquals("资金明细", text(list, R.id.title_searchresult));
        ListView rows = list.findViewById(R.id.list);
        // Three rows are expected: the recharge just made plus two earlier records, with the
        // newest at index 0.
        TestHttp.await(() -> rows.getCount() == 3);
        // Each row view is built straight from the adapter with no view to recycle, so it does not
        // depend on which rows the ListView has laid out.
        View pending = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.toPay).getVisibility());
        assertEquals("已超时无法支付", ((android.widget.TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.description)).getText().toString());
        assertEquals("已完成", ((android.widget.TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.description)).getText().toString());
        // Unlike the recharge screen's intent, the pay button passes a full URL with the base
        // already in front, and a title.
        Intent pay = tap(list, pending.findViewById(R.id.toPay), KKUrlWebViewActivity.class);
        assertEquals(base + "account.php?act=pay&id=3", pay.getStringExtra("url"));
        assertEquals("付款", pay.getStringExtra("title"));
    }
}
