/*
 * Drives the launcher's tab shell under Robolectric. Each of the four tabs must carry its label,
 * icon selector and target screen. Tab switches must log AppsFlyer events, and a login-screen
 * callback must return to the first tab. Back twice must warn and then exit. SameTab makes the
 * shadow ignore a switch to the tab already shown. exitStatus traps System.exit so the test sees
 * the status without the JVM stopping.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.interfaces.ListenerManager;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCartActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKMyActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KKHomeActivityTest.SameTab.class)
public class KKHomeActivityTest {

    /** TabHost does nothing when asked for the tab it shows; Robolectric's shadow calls the listener again. */
    @Implements(TabHost.class)
    public static class SameTab extends ShadowTabHost {
        @Implementation
        @Override
        protected void setCurrentTabByTag(String tag) {
            // Only a different tag reaches the shadow, so re-selecting the current tab fires no
            // listener.
            if (!tag.equals(getCurrentTabTag())) super.setCurrentTabByTag(tag);
        }
    }

    @Test
    public void fourTabsSwitchByTapOrWhenLoginClosesAndBackTwiceExits() {
        KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
        TabHost tabs = home.getTabHost();
        String[] labels = {"首页", "搜索", "购物车", "我的"};
        int[] icons = {R.drawable.home_tab_main_selector, R.drawable.home_tab_search_selector,
                R.drawable.home_tab_cart_selector, R.drawable.home_tab_personal_selector};
        Class<?>[] screens = {KKIndexActivity.class, KKSearchGoodTwoActivity.class, KKCartActivity.class, KKMyActivity.class};
        // Specs are looked up by label. Each indicator's text, icon resource and content Intent
        // class are compared with the arrays at the same position.
        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(labels[i]);
            View indicator = shadowOf(spec).getIndicatorAsView();
            assertEquals(labels[i], ((TextView) indicator.findViewById(R.id.textview)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) indicator.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        assertEquals(0, tabs.getCurrentTab());

        tabs.setCurrentTabByTag("搜索");
        tabs.setCurrentTabByTag("我的");
        assertEquals(3, tabs.getCurrentTab());
        // Each switch logs under the AppsFlyer tag with a message beginning with that tab's event
        // name.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("tabBar_search")));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("tabBar_personal")));
        // what the login screens do when they close
        ListenerManager.updateUIListener.updateHomeActivity(KKHomeActivity.bottomMenuTexts[0]);
        assertEquals(0, tabs.getCurrentTab());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and only warns with a toast.
        assertTrue(home.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second Back finishes the activity and asks for exit status 0, which exitStatus
        // captures.
        assertEquals(Integer.valueOf(0), exitStatus(() -> home.dispatchKeyEvent(back)));
        assertTrue(home.isFinishing());
    }

    /** Runs the action with System.exit trapped; the status it asked for, or null. */
    public static Integer exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // A one-slot array lets the anonymous manager record the status.
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit; the recorded code is what the method returns.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit was stopped here
        } finally {
            // Restored in finally so later tests run with the previous manager whatever the action
            // did.
            System.setSecurityManager(before);
        }
        // Null when the action never called System.exit.
        return status[0];
    }
}
