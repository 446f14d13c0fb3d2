/*
 * Checks how AlxGifHelper.displayImage handles a download that is HTML instead of a GIF. The text
 * view shows progress and then the failure message, the progress wheel is hidden, the GIF view
 * gets no drawable and no gif_ file is left in the cache directory.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class AlxGifHelperTest {

    @Test
    public void aDownloadThatIsNoGifShowsTheFailureAndIsNotKept() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GifImageView gif = new GifImageView(activity);
        ProgressWheel wheel = new ProgressWheel(activity);
        TextView text = new TextView(activity);
        try (TestHttp server = new TestHttp("text/html", "<html>not found</html>".getBytes("UTF-8"))) {
            AlxGifHelper.displayImage(server.url("/a.gif"), gif, wheel, text, 0);
            // The 0% text is already set when displayImage returns, before any bytes arrive. The
            // failure text comes later, so the test polls for it instead of reading it at once.
            assertEquals("0%", text.getText().toString());
            TestHttp.await(() -> text.getText().toString().equals("加载失败"));
        }
        assertEquals(View.GONE, wheel.getVisibility());
        assertNull(gif.getDrawable());
        assertEquals(0, activity.getCacheDir().list((dir, name) -> name.startsWith("gif_")).length);
    }
}
