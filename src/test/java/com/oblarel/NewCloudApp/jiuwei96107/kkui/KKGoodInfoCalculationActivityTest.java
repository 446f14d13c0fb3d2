/*
 * Checks the screen that gathers order details before the cart or payment, with MallServer and a
 * demo login. The first test starts it from the intent that a real detail screen sent, picks a
 * zone and fills the text field. It then checks that the last cart line on the server joins every
 * choice in order. The second builds the intent by hand with one text field and checks the order
 * of gates: empty field, server refusal without login, then the pay page.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKGoodInfoCalculationActivityTest {

    @Before
    public void setUp() throws Exception {
        MallServer.start();
        MallServer.reset();
        // Every test starts logged in as demo; the second test clears and restores this id itself.
        MyApplication.getInstance().setId(MallServer.token("demo"));
    }

    /**
     * Type-3 attributes are drawn as rows in rl_attr_type3; this fills the msg field of the first
     * row only, so it fits intents with one such field.
     */
    private static void fill(KKGoodInfoCalculationActivity c, String text) {
        ((EditText) ((ViewGroup) c.findViewById(R.id.rl_attr_type3)).getChildAt(0).findViewById(R.id.msg)).setText(text);
    }

    @Test
    public void addingToTheCartPostsEveryAttributeAndOpensTheCart() throws Exception {
        // Choosing the first spec and pressing add-to-cart makes the detail screen produce the
        // intent that the calculation screen is built from.
        KKGoodInfoActivity detail = KKGoodInfoActivityTest.open(KKGoodInfoActivity.class, "1");
        ((ViewGroup) detail.findViewById(R.id.rl_attr_type1)).getChildAt(0).performClick(); // 60点券
        detail.findViewById(R.id.addcart).performClick();
        KKGoodInfoCalculationActivity c = Robolectric.buildActivity(KKGoodInfoCalculationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("请确认区服与账号，充值成功后不可退款", KKGoodInfoActivityTest.text(c.findViewById(R.id.tv_str_annotation_list)));
        ViewGroup tiles = c.findViewById(R.id.rl_attr_type1);
        assertEquals(3, tiles.getChildCount());
        tiles.getChildAt(1).performClick(); // 安卓微信区
        fill(c, "player1");
        c.findViewById(R.id.submit).performClick();

        // peekNextStartedActivity leaves the intent queued, so the get call on the next line still
        // finds it.
        TestHttp.await(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(KKCartActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // The lock stops the server thread from changing the cart while the last line is read; the
        // attr string joins each label and value with a colon and separates them with semicolons.
        synchronized (MallServer.class) {
            JSONArray cart = MallServer.state().getJSONArray("cart");
            JSONObject line = cart.getJSONObject(cart.size() - 1);
            assertEquals("1", line.getString("goods_id"));
            assertEquals("面值：60点券；区服：安卓微信区；游戏账号：player1", line.getString("attr"));
        }
    }

    @Test
    public void anEmptyFieldStopsTheSubmitAndBuyingOpensThePayPage() throws Exception {
        // The next JSON lists one type-3 attribute, so the screen draws one text field, and the
        // empty annotation string gives no note.
        Intent buy = new Intent().putExtra("str_annotation_list", "").putExtra("goodid", "3").putExtra("number", "1")
                .putExtra("next", "{\"properties_arr_no_calculation\":[{\"attr_type\":\"3\",\"name\":\"UID\"}]}")
                .putExtra("spec", new String[]{"121"}).putExtra("flow_type", "6").putExtra("goodname", "原神创世结晶");
        KKGoodInfoCalculationActivity c = Robolectric.buildActivity(KKGoodInfoCalculationActivity.class, buy).setup().get();
        // The empty field is caught on the screen, so no request is sent and nothing starts.
        c.findViewById(R.id.submit).performClick();
        assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());

        fill(c, "800000001");
        // With an empty id the request still goes out; only the server's login-required reply,
        // shown as a toast, ends the wait.
        MyApplication.getInstance().setId(""); // the server refuses the item: nothing opens
        c.findViewById(R.id.submit).performClick();
        TestHttp.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(c).getNextStartedActivity());

        MyApplication.getInstance().setId(MallServer.token("demo"));
        // With the login back, buying (flow_type "6") opens the pay page instead of the cart, and
        // the flow type is passed on.
        c.findViewById(R.id.submit).performClick();
        TestHttp.await(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(KKPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6", pay.getStringExtra("flow_type"));
    }
}
