/*
 * Tests of the search tab KKSearchGoodTwoActivity, together with static helpers that other search
 * tests reuse. open builds the screen through an ActivityController kept in a field, so tests can
 * pause and resume it, and then waits for the keyword data. The helpers read a chip group's texts,
 * find a chip by its text, describe the next started Intent as a short string, and read the stored
 * history. The tests cover the server-driven chips, searching with history kept and cleared, and
 * where tags and the ad lead.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mallstub.MallServer;

/** The search tab against the mall stand-in: keywords, searching and history, tags and the ad. */
@RunWith(RobolectricTestRunner.class)
public class KKSearchGoodTwoActivityTest {
    /**
     * The controller is kept so tests can pause and resume the screen, which is when it reloads
     * the history chips.
     */
    private ActivityController<KKSearchGoodTwoActivity> controller;
    private KKSearchGoodTwoActivity screen;

    @Before
    public void open() throws Exception {
        MallServer.start();
        MallServer.reset();
        controller = Robolectric.buildActivity(KKSearchGoodTwoActivity.class).setup();
        screen = controller.get();
        // Every test starts only once the tag chips have arrived.
        awaitKeywords(screen);
    }

    /**
     * The wait ends only when the tag group has at least one child, so it suits only keyword data
     * that includes tags.
     */
    static void awaitKeywords(Activity screen) throws InterruptedException {
        ViewGroup tags = screen.findViewById(R.id.rl_keywords_tag_list);
        TestHttp.await(() -> tags.getChildCount() > 0);
    }

    /** The texts of a chip group's chips, in order. */
    static List<String> chips(Activity screen, int id) {
        ViewGroup group = screen.findViewById(id);
        List<String> texts = new ArrayList<>();
        // Each child is read as a TextView, in display order.
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    static View chip(Activity screen, int id, String text) {
        // indexOf gives -1 for an absent text, and getChildAt(-1) returns null, so a missing chip
        // shows up when the caller uses the result.
        return ((ViewGroup) screen.findViewById(id)).getChildAt(chips(screen, id).indexOf(text));
    }

    /** The screen the last tap asked for, with its String extras as "key=value" in the given order. */
    static String opened(Activity screen, String... keys) {
        // This consumes the queued Intent, so repeated calls describe successive screens.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // getShortClassName is relative to the app package, for example
        // ".kkui.KKGoodInfoActivity".
        StringBuilder s = new StringBuilder(next.getComponent().getShortClassName());
        // An absent extra is appended as "null".
        for (String key : keys) s.append(' ').append(key).append('=').append(next.getStringExtra(key));
        return s.toString();
    }

    static String history(Activity screen) {
        // Returns null until something has been stored.
        return screen.getSharedPreferences("data_file", Context.MODE_PRIVATE).getString("history", null);
    }

    @Test
    public void showsTheHotWordsKeywordTagsAndAdOfTheServer() {
        // The expected hot words are read from the server state, so the check follows the server
        // data.
        assertEquals(MallServer.state().getJSONObject("keywords").getJSONArray("searchkeywords").toJavaList(String.class),
                chips(screen, R.id.rl_hot));
        assertEquals(List.of("游戏点卡", "王者荣耀点券", "秒杀规则"), chips(screen, R.id.rl_keywords_tag_list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_hotsearch).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_image).getVisibility());
        // The history section is hidden because nothing has been searched yet.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_history).getVisibility());
    }

    @Test
    public void searchesTypedTextHotWordsAndHistoryKeptAndCleared() throws Exception {
        EditText box = screen.findViewById(R.id.search_bg);
        box.setText("王者");
        // The keyboard's search action starts a search just as the search button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peek leaves the Intent queued for opened on the next line and keeps a copy to build the
        // results screen.
        Intent search = shadowOf(screen).peekNextStartedActivity();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=王者 title=搜索结果", opened(screen, "keywords", "title"));
        // The results screen is fed the same Intent, which shows that the typed word finds exactly
        // one goods item.
        KKSearchGoodResultActivity results = Robolectric.buildActivity(KKSearchGoodResultActivity.class, search).setup().get();
        ListView list = results.findViewById(R.id.list);
        TestHttp.await(() -> list.getCount() == 1);
        assertEquals("王者荣耀点券", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText());

        box.setText("Steam");
        screen.findViewById(R.id.search).performClick();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=Steam title=搜索结果", opened(screen, "keywords", "title"));
        chip(screen, R.id.rl_hot, "和平精英").performClick();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=和平精英 title=搜索结果", opened(screen, "keywords", "title"));
        box.setText("王者");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second "王者" search is not added again, so "王者" stays first.
        assertEquals("王者,Steam,和平精英", history(screen));

        // History chips are rebuilt on resume, so they show only after the pause and resume.
        controller.pause().resume(); // back from the results
        assertEquals(List.of("王者", "Steam", "和平精英"), chips(screen, R.id.rl_history));
        // The second "王者" search left its Intent unread; clearing it lets the next opened read the
        // history chip's Intent.
        shadowOf(screen).clearNextStartedActivities();
        chip(screen, R.id.rl_history, "Steam").performClick();
        assertEquals(".kkui.KKSearchGoodResultActivity keywords=Steam title=搜索结果", opened(screen, "keywords", "title"));

        screen.findViewById(R.id.clearhistory).performClick();
        // Clearing stores an empty string rather than removing the key.
        assertEquals("", history(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_history).getVisibility());
        controller.pause().resume();
        assertEquals(List.of(), chips(screen, R.id.rl_history));
    }

    @Test
    public void keywordTagsAndTheAdOpenTheirTargets() {
        chip(screen, R.id.rl_keywords_tag_list, "秒杀规则").performClick();
        // This tag needs a login. Without one it opens the login screen, and opened with no keys
        // gives only the class name.
        assertEquals(".wxapi.LoginEntryActivity", opened(screen));
        MyApplication.getInstance().setId(MallServer.token("demo"));
        chip(screen, R.id.rl_keywords_tag_list, "秒杀规则").performClick();
        String base = screen.getString(R.string.address_base_kk);
        // Once logged in, the same tag opens the web screen with the article url, type "post" and
        // title "站内咨询".
        assertEquals(".kkui.KKUrlWebViewActivity url=" + base + "article.php?id=3 type=post title=站内咨询",
                opened(screen, "url", "type", "title"));
        chip(screen, R.id.rl_keywords_tag_list, "王者荣耀点券").performClick();
        assertEquals(".kkui.KKGoodInfoActivity goodid=1 fr=search", opened(screen, "goodid", "fr"));
        chip(screen, R.id.rl_keywords_tag_list, "游戏点卡").performClick();
        assertEquals(".kkui.KKClassificationActivity title=游戏点卡 url=" + base + "category.php?id=2&fr=search",
                opened(screen, "title", "url"));
        screen.findViewById(R.id.ad_image).performClick();
        assertEquals(".kkui.KKClassificationActivity title=话费充值 url=" + base + "category.php?id=3&fr=search",
                opened(screen, "title", "url"));
        // Tag taps are recorded in tap order, and the repeated "秒杀规则" is stored once. The ad tap
        // adds nothing.
        assertEquals("秒杀规则,王者荣耀点券,游戏点卡", history(screen));
    }
}
