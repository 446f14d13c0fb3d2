/*
 * Tests of KKSearchGoodActivity that reuse the chip, intent and history helpers of
 * KKSearchGoodTwoActivityTest. The first test seeds a stored history, waits for the server's
 * keyword data, and checks the hot words, the history chips and the ad. It then checks the screen
 * each tap opens and the history string afterwards. The other two tests build both search screens
 * one after the other: the ad picture loads on each, and keyword data without tags still fills the
 * hot words while leaving the tag group empty.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivityTest.chip;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivityTest.chips;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivityTest.history;
import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivityTest.opened;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mallstub.MallServer;

/** The search screen of the home search bar: the same jobs as the search tab, on its own copy of the code. */
@RunWith(RobolectricTestRunner.class)
public class KKSearchGoodActivityTest {

    @Test
    public void showsKeywordsAndSharedHistorySearchesAndOpensTheAd() throws Exception {
        MallServer.start();
        MallServer.reset();
        // Both search screens read the "history" string in "data_file". commit writes it at once,
        // so the screen built next already shows "Steam" as a history chip.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_file", Context.MODE_PRIVATE).edit()
                .putString("history", "Steam").commit();
        KKSearchGoodActivity screen = Robolectric.buildActivity(KKSearchGoodActivity.class).setup().get();
        // Keywords, tags and the ad arrive over HTTP. The helper waits until the tag group has
        // children.
        KKSearchGoodTwoActivityTest.awaitKeywords(screen);
        // Hot words appear in the server's order, and this list is independent of the history.
        assertEquals(List.of("王者荣耀", "和平精英", "Steam", "话费"), chips(screen, R.id.rl_hot));
        assertEquals(List.of("Steam"), chips(screen, R.id.rl_history));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_image).getVisibility());

        chip(screen, R.id.rl_hot, "话费").performClick();
        // A hot word opens the results screen with that word and the fixed title "搜索结果".
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=话费 title=搜索结果", opened(screen, "keywords", "title"));
        ((EditText) screen.findViewById(R.id.search_bg)).setText("原神");
        screen.findViewById(R.id.search).performClick();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=原神 title=搜索结果", opened(screen, "keywords", "title"));
        chip(screen, R.id.rl_history, "Steam").performClick();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=Steam title=搜索结果", opened(screen, "keywords", "title"));
        // New words are appended and a repeated word keeps its place. The seeded "Steam" is
        // searched again but stays first and is not duplicated, and "话费" and "原神" follow in search
        // order.
        assertEquals("Steam,话费,原神", history(screen));

        // A tag tied to a goods item opens its detail with fr=search.
        chip(screen, R.id.rl_keywords_tag_list, "王者荣耀点券").performClick();
        assertEquals(".kkui.KKGoodInfoActivity goodid=1 fr=search", opened(screen, "goodid", "fr"));
        // The ad opens a category page whose url carries fr=search.
        screen.findViewById(R.id.ad_image).performClick();
        assertEquals(".kkui.KKClassificationActivity title=话费充值 url=" + screen.getString(R.string.address_base_kk)
                + "category.php?id=3&fr=search", opened(screen, "title", "url"));
    }

    @Test
    public void theAdShowsItsPictureOnBothSearchScreensOneAfterTheOther() throws Exception {
        MallServer.start();
        MallServer.reset();
        // a picture no earlier test asked for: the app's Volley queue outlives a test, and an answer still on its way
        // when a test ends is never delivered, which holds back later requests for the same address
        synchronized (MallServer.class) {
            JSONObject ad = MallServer.state().getJSONObject("keywords").getJSONObject("ad_img");
            ad.put("image", ad.getString("image").replace("search_ad.png", "search_ad_cached.png"));
        }
        // Both screen types run in the same test, so the second asks for the same picture address
        // that the first just fetched.
        for (Class<? extends Activity> type : List.of(KKSearchGoodActivity.class, KKSearchGoodTwoActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ImageView ad = screen.findViewById(R.id.ad_image);
            TestHttp.await(() -> ad.getDrawable() instanceof BitmapDrawable); // the second answers from the cache
        }
    }

    @Test
    public void keywordsWithoutTagsShowTheHotWordsOnBothSearchScreens() throws Exception {
        MallServer.start();
        MallServer.reset();
        synchronized (MallServer.class) {
            // The state is changed under the lock before either screen asks for keywords.
            MallServer.state().getJSONObject("keywords").remove("keywords_tag_list");
        }
        for (Class<? extends Activity> type : List.of(KKSearchGoodActivity.class, KKSearchGoodTwoActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // The test waits on the hot words rather than using awaitKeywords, because that helper
            // waits for tag chips and there are none here.
            TestHttp.await(() -> ((ViewGroup) screen.findViewById(R.id.rl_hot)).getChildCount() == 4);
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.rl_keywords_tag_list)).getChildCount());
        }
    }
}
