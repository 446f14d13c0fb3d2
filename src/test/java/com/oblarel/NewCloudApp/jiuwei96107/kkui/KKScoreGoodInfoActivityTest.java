/*
 * Robolectric tests of the points-goods detail screen, run against the local MallServer. Each test
 * opens goods "1002" through KKGoodInfoActivityTest.open, picks a spec chip, types into the
 * free-text fields with fill, and taps the exchange button. The first test follows the successful
 * path and checks the extras that KKScoreGoodSubmitActivity receives. The second test checks, in
 * order, each thing the button requires before it starts that screen: a login, a chosen spec,
 * every field filled and a count.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKScoreGoodInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test class calls start before reset, so each test begins from the server's reset
        // state.
        MallServer.start();
        MallServer.reset();
    }

    /** Types into the index-th free-text field. */
    static void fill(KKScoreGoodInfoActivity a, int index, String text) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.rl_attr_type3)).getChildAt(index).findViewById(R.id.msg)).setText(text);
    }

    @Test
    public void exchangingPassesSpecFieldsCountAndPointsToTheSubmitScreen() throws Exception {
        // Logging in means storing a MallServer token as the application id; without it the
        // exchange button opens the login screen instead, as the second test shows.
        MyApplication.getInstance().setId(MallServer.token("demo"));
        KKScoreGoodInfoActivity a = KKGoodInfoActivityTest.open(KKScoreGoodInfoActivity.class, "1002");
        // This is the price of one unit. The total shown on the submit bar is derived from it.
        assertEquals("1200积分", KKGoodInfoActivityTest.text(a.findViewById(R.id.mobile_price_formart)));
        ((ViewGroup) a.findViewById(R.id.rl_attr_type1)).getChildAt(0).performClick(); // 直充
        // Field 0 of rl_attr_type3 turns up later as "QQ号：12345", so the screen pairs each typed
        // value with that field's label.
        fill(a, 0, "12345");
        // btn_add raises the count from 1 to 2, so the total becomes 2 × 1200 = 2400 points.
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("2400积分", KKGoodInfoActivityTest.text(a.findViewById(R.id.layout_submit).findViewById(R.id.money)));
        a.findViewById(R.id.addcart).performClick();

        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // read once.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KKScoreGoodSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("goods_id"));
        assertEquals("2", next.getStringExtra("number"));
        assertEquals("2400", next.getStringExtra("exchange_integral"));
        // The key is spelled "lsit_msg" on both sides. It holds the spec label with its price,
        // each field as label and value, and the count, in that order.
        assertEquals(List.of("直充：1200积分", "QQ号：12345", "兑换数量：2"), next.getStringArrayListExtra("lsit_msg"));
        // list_spec carries the chosen spec's id ("1101"), not its label.
        assertEquals(List.of("1101"), next.getStringArrayListExtra("list_spec"));
        // list_spec1 holds only the free-text field entries, without the spec or the count.
        assertEquals(List.of("QQ号：12345"), next.getStringArrayListExtra("list_spec1"));
    }

    @Test
    public void exchangingNeedsALoginASpecEveryFieldAndACount() throws Exception {
        // The activity is opened with no id set, so the first tap below finds no login.
        KKScoreGoodInfoActivity a = KKGoodInfoActivityTest.open(KKScoreGoodInfoActivity.class, "1002");
        a.findViewById(R.id.addcart).performClick();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MyApplication.getInstance().setId(MallServer.token("demo"));
        a.findViewById(R.id.addcart).performClick();
        // Logged in but with no spec chosen, the button shows this toast and starts nothing.
        assertEquals("方式", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) a.findViewById(R.id.rl_attr_type1)).getChildAt(1).performClick();
        // With a spec chosen but the field still empty, the next check refuses the tap.
        a.findViewById(R.id.addcart).performClick();
        assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());

        fill(a, 0, "12345");
        EditText number = a.findViewById(R.id.number);
        // At a count of 1, btn_diss leaves the count at 1, so it never drops below one.
        a.findViewById(R.id.btn_diss).performClick();
        assertEquals("1", number.getText().toString());
        // Empty the count to check that the button refuses an empty count.
        number.setText("");
        a.findViewById(R.id.addcart).performClick();
        // The tap writes "1" back into the empty count box instead of going on.
        assertEquals("1", number.getText().toString());
        // This is null because the toast-only taps after the login redirect started no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
