/*
 * Checks the goods detail screen against MallServer with goods 1. open starts either detail screen
 * with a goods id and waits until the name is bound, the sign that the server reply was shown. The
 * first test picks a spec, raises the count and buys; it then reads every extra handed to the
 * calculation screen. The second shows that going on needs a login, then a chosen spec, then a
 * count of at least 1.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKGoodInfoActivityTest {

    /**
     * Resetting before each test gives every test the same seeded goods, cart and users.
     */
    @Before
    public void setUp() throws Exception {
        MallServer.start();
        MallServer.reset();
    }

    /** A goods or points goods detail screen of goods id, once the stand-in's answer is shown. */
    static <T extends Activity> T open(Class<T> screen, String goodid) throws Exception {
        // Polling goodName is needed because the detail request answers on another thread. Once
        // the name is non-empty, the price, specs and counts checked by callers are bound too.
        T a = Robolectric.buildActivity(screen, new Intent().putExtra("goodid", goodid)).setup().get();
        TestHttp.await(() -> ((TextView) a.findViewById(R.id.goodName)).length() > 0);
        return a;
    }

    static String text(View v) {
        // The cast fails with ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    @Test
    public void buyingPassesTheChosenSpecCountAndOtherAttributesOn() throws Exception {
        // Logging in by token lets the buy button go on instead of opening the login screen.
        MyApplication.getInstance().setId(MallServer.token("demo"));
        KKGoodInfoActivity a = open(KKGoodInfoActivity.class, "1");
        assertEquals("1.00USD", text(a.findViewById(R.id.mobile_price_formart)));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webview_comment)).getLastLoadedUrl().endsWith("comment.php?id=1"));
        // The info tab shows layout_info and hides layout_submit, so its visibility is INVISIBLE,
        // not GONE.
        a.findViewById(R.id.tv_info).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_submit).getVisibility());

        FlowLayout cells = a.findViewById(R.id.rl_attr_type1);
        assertEquals(3, cells.getChildCount());
        // Worked total: unit price 1.00 plus the cell's 3.50 is 4.50, and the add button raises
        // the count to 2, so the total is 2 × 4.50 = 9.00USD.
        cells.getChildAt(1).performClick(); // 300点券, +3.50
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("9.00USD", text(a.findViewById(R.id.layout_submit).findViewById(R.id.money)));
        a.findViewById(R.id.buy).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KKGoodInfoCalculationActivity.class.getName(), next.getComponent().getClassName());
        // The chosen cell's spec id is sent as a one-element array, and the count is sent as the
        // string "2".
        assertArrayEquals(new String[]{"102"}, next.getStringArrayExtra("spec"));
        assertEquals("2", next.getStringExtra("number"));
        assertEquals("6", next.getStringExtra("flow_type"));
        assertEquals("1", next.getStringExtra("goodid"));
        assertEquals("王者荣耀点券", next.getStringExtra("goodname"));
        assertEquals("请确认区服与账号，充值成功后不可退款", next.getStringExtra("str_annotation_list"));
        assertTrue(next.getStringExtra("next").contains("游戏账号"));
    }

    @Test
    public void goingOnNeedsALoginAChosenSpecAndACountOfAtLeastOne() throws Exception {
        KKGoodInfoActivity a = open(KKGoodInfoActivity.class, "1");
        // With no login the first gate is the login screen, before any spec check.
        a.findViewById(R.id.addcart).performClick();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MyApplication.getInstance().setId(MallServer.token("demo"));
        a.findViewById(R.id.addcart).performClick();
        assertEquals("请选择面值", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        EditText number = a.findViewById(R.id.number);
        // Decrementing from 1 leaves 1, so the count never goes below 1.
        a.findViewById(R.id.btn_diss).performClick();
        assertEquals("1", number.getText().toString());
        ((FlowLayout) a.findViewById(R.id.rl_attr_type1)).getChildAt(0).performClick();
        // A typed 0 is put back to 1 on going on, and no screen starts, because that click is
        // refused.
        number.setText("0");
        a.findViewById(R.id.addcart).performClick();
        assertEquals("1", number.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
