/*
 * Starts the mall server with its state reset and opens the tab shell through Start.open. It then
 * waits until the first m_games_one title of the server's home feed is on screen.
 */
package com.oblarel.NewCloudApp.jiuwei96107;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theShellShowsFourTabsAndTheHomeTabTheStandInsFeed() throws Exception {
        MallServer.start();
        MallServer.reset();
        KKHomeActivity home = Start.open();
        JSONObject feed = MallServer.state().getJSONObject("home");
        String game = feed.getJSONArray("m_games_one").getJSONObject(0).getString("title");
        TestHttp.await(() -> Start.visibleTexts(home).contains(game));

        List<String> texts = Start.visibleTexts(home);
        // The tab labels come after the tab content in layout order, so the last four visible
        // texts must be them.
        assertEquals(List.of("首页", "搜索", "购物车", "我的"), texts.subList(texts.size() - 4, texts.size()));
        // The first btns title of the feed must also be visible.
        assertTrue(texts.contains(feed.getJSONArray("btns").getJSONObject(0).getString("title")));
    }
}
