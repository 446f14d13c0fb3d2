/*
 * Checks the popup screen that the home tab launches, driven by the popup record in the stub
 * server's state. Each test captures the launch intent with popupFromHome and rebuilds the popup
 * with show, sometimes with changed extras. It then taps the image or the close control, checks
 * the screen that starts, and waits for the popup_log events the server recorded. A static image
 * uses sign_yes_normal with sign_yes hidden; a GIF shows sign_yes.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest.BASE;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest.awaitStarted;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest.events;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKGoodInfoActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKUrlWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Before
    public void fresh() throws Exception {
        // fresh is an instance method, so a throwaway instance of the home test runs its setup
        // here.
        new KKIndexActivityTest().fresh();
    }

    @Test
    public void theServersPopupShowsItsImageAndATapOpensItsGoodsAndIsReported() throws Exception {
        MyApplication.getInstance().setId(MallServer.token("demo"));
        SignActivity s = show(popupFromHome());
        ImageView ad = s.findViewById(R.id.sign_yes_normal);
        assertEquals(View.GONE, s.findViewById(R.id.sign_yes).getVisibility());
        // The image loads asynchronously, so the tap waits until a drawable is set.
        TestHttp.await(() -> ad.getDrawable() != null);
        ad.performClick();
        assertEquals("1", started(s, KKGoodInfoActivity.class).getStringExtra("goodid"));
        assertTrue(s.isFinishing());
        TestHttp.await(() -> events("popup_log").size() == 1);
        JSONObject log = events("popup_log").getJSONObject(0);
        // The three fields are joined so one assertion checks user 1, popup 1 and click type 1,
        // which marks a tap; a close reports 2.
        assertEquals("1:1:1", log.getString("user_id") + ":" + log.getString("popup_id") + ":" + log.getString("click_type"));
    }

    @Test
    public void aGifPopupRoutesByItsLinkTagAndClosingIsReported() throws Exception {
        // State is edited under the MallServer class lock, as every other state access in these
        // tests is, before the home screen fetches the popup.
        synchronized (MallServer.class) {
            JSONObject p = MallServer.state().getJSONObject("popup");
            p.put("is_gif", "1");
            p.put("back_img_url", "http://127.0.0.1:18931/images/popup.gif");
            p.put("link_tag", "0");
            p.put("link_url", BASE + "article.php?id=1");
        }
        // Captured once while a guest; the same intent is shown again after login and reused for
        // the later cases.
        Intent popup = popupFromHome();
        SignActivity s = show(popup);
        View gif = s.findViewById(R.id.sign_yes);
        assertEquals(View.VISIBLE, gif.getVisibility());
        TestHttp.await(() -> ((ImageView) gif).getDrawable() != null);
        gif.performClick(); // a guest is sent to log in first
        assertNotNull(started(s, LoginEntryActivity.class));

        MyApplication.getInstance().setId(MallServer.token("demo"));
        s = show(popup);
        s.findViewById(R.id.sign_yes).performClick();
        Intent web = started(s, KKUrlWebViewActivity.class);
        assertEquals(BASE + "article.php?id=1", web.getStringExtra("url"));
        assertEquals("站内咨询", web.getStringExtra("title"));
        assertEquals("post", web.getStringExtra("type"));
        // Overriding link_tag to 3 and link_id to 2 on a copy reroutes the tap to category 2, so
        // routing follows these extras.
        s = show(new Intent(popup).putExtra("link_tag", "3").putExtra("link_id", "2"));
        s.findViewById(R.id.sign_yes).performClick();
        assertEquals(BASE + "category.php?id=2", started(s, KKClassificationActivity.class).getStringExtra("url"));
        s = show(popup);
        s.findViewById(R.id.sign_no).performClick();
        assertTrue(s.isFinishing());
        // Three reports: the two logged-in taps and the close.
        TestHttp.await(() -> events("popup_log").size() == 3);
        List<String> types = new ArrayList<>();
        for (Object o : events("popup_log")) types.add(((JSONObject) o).getString("click_type"));
        // The reports may be recorded in any order, so the click types are sorted before
        // comparing.
        types.sort(null);
        assertEquals(List.of("1", "1", "2"), types); // two taps, one close; the guest's tap is not reported
    }

    /** The popup the home tab opens after its version check. */
    static Intent popupFromHome() throws Exception {
        KKIndexActivity home = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        // Returns the intent the home screen used to start SignActivity; the start follows a
        // server reply, hence the waiting helper.
        return awaitStarted(home, SignActivity.class);
    }

    static SignActivity show(Intent popup) {
        // Package-visible so other tests can open a popup from any intent, including modified
        // copies.
        return Robolectric.buildActivity(SignActivity.class, popup).setup().get();
    }
}
