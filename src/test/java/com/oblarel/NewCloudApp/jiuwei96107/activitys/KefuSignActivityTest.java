/*
 * Checks that the home screen starts the customer-service guide on its first creation after the
 * stub mall server is reset, and not on a second one. The guide is then built from the captured
 * intent. It must show text containing 客服, and tapping that text must finish it.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivityTest.started;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KefuSignActivityTest {

    @Test
    public void theGuideShowsOnTheFirstVisitOnlyAndATapClosesIt() throws Exception {
        MallServer.start();
        MallServer.reset();
        KKIndexActivity first = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        Intent guide = started(first, KefuSignActivity.class);
        assertNotNull(guide);
        // A second home screen in the same test must not start the guide again, so the record of
        // the first visit outlives the first activity instance.
        KKIndexActivity again = Robolectric.buildActivity(KKIndexActivity.class).setup().get();
        assertNull(started(again, KefuSignActivity.class));

        KefuSignActivity g = Robolectric.buildActivity(KefuSignActivity.class, guide).setup().get();
        // The cast expects the guide's content to be a single TextView directly under the content
        // frame; wrapping it in another view breaks this lookup.
        TextView shown = (TextView) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("客服"));
        shown.performClick();
        assertTrue(g.isFinishing());
    }
}
