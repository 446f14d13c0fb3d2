/*
 * Checks that BaseApplication.onCreate loads the saved login and the saved point list from shared
 * preferences into its static fields and accessors.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void startReadsSavedLoginAndPoints() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginInfo", 0).edit().putString("userName", "ann")
                .putBoolean("loginStatus", true).commit();
        // Two points are declared but y1 is never saved, so the second point expects the
        // missing-key default of 0.
        app.getSharedPreferences("pointinfo", Context.MODE_PRIVATE).edit().putInt("pointinfo_count", 2)
                .putInt("pointinfo_x0", 3).putInt("pointinfo_y0", 4).putInt("pointinfo_x1", 5).commit();
        // Called by hand because the onCreate Robolectric ran at startup saw empty preferences.
        app.onCreate();
        assertEquals("ann", BaseApplication.userName);
        assertTrue(BaseApplication.isLogin);
        assertEquals(app.getApplicationContext(), BaseApplication.getContext());
        List<Point> points = app.getPointList();
        // Expected (3,4) from x0 and y0, then (5,0) because y1 is absent.
        assertEquals(List.of(new Point(3, 4), new Point(5, 0)), points);
    }
}
