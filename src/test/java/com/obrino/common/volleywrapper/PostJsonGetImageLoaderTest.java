/*
 * Checks that the image listeners of PostJsonGetImageLoader fill an ImageView only while HeadItem
 * still records the requested URL for that view, and that they fill an ImageSwitcher's current
 * view. The loader is created over a Volley queue and an ImageCache backed by a plain map. Three
 * listeners ask for the same URL from one TestHttp server.
 */
package com.obrino.common.volleywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;
import com.obrino.common.net.HeadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PostJsonGetImageLoaderTest {

    /**
     * Encodes a 4 by 3 bitmap as PNG, so the decoded width and height can be checked against 4 and
     * 3.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void showsImageOnlyInTheViewThatStillWantsThatUrl() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Map<String, Bitmap> cache = new HashMap<>();
        PostJsonGetImageLoader loader = PostJsonGetImageLoader.createInstance(
                Volley.newRequestQueue(activity), new ImageLoader.ImageCache() {
                    public Bitmap getBitmap(String url) { return cache.get(url); }
                    public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
                });
        try (TestHttp server = new TestHttp("image/png", png())) {
            String url = server.url("/a.png");
            ImageView current = new ImageView(activity);
            ImageView moved = new ImageView(activity);
            // HeadItem records which URL each view wants. moved now wants other.png, even though
            // a.png is requested for it below.
            HeadItem.getInstance().setImageUrl(current, url);
            HeadItem.getInstance().setImageUrl(moved, server.url("/other.png"));
            ImageSwitcher switcher = new ImageSwitcher(activity);
            switcher.setFactory(() -> new ImageView(activity));
            loader.getImage(url, null, PostJsonGetImageLoader.getImageListener(current, 0, 0));
            loader.getImage(url, null, PostJsonGetImageLoader.getImageListener(moved, 0, 0));
            loader.getImage(url, null, PostJsonGetImageLoader.getImageListener(switcher, 0, 0));
            // The test polls on current's tag, which becomes non-null once the image is handled.
            // It must then equal 1.
            TestHttp.await(() -> current.getTag() != null);
            assertEquals(1, current.getTag());
            assertEquals(4, current.getDrawable().getIntrinsicWidth());
            // moved no longer wants a.png, so the reply is not put into it.
            assertNull(moved.getDrawable());
            // The switcher shows the image in its current view, with the 3 px height from png().
            assertEquals(3, ((ImageView) switcher.getCurrentView()).getDrawable().getIntrinsicHeight());
        }
    }
}
