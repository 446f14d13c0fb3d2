/*
 * Checks PostImageRequest's body and reply handling. A 1600 by 1000 PNG read from a file is sent
 * at 800 by 500, a path with no file gives a null body, and a queued request delivers the server's
 * text prefixed with success:.
 */
package com.obrino.common.volleywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.Volley;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PostImageRequestTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postsImageScaledToFitAndDeliversTheReplyText() throws Exception {
        File file = folder.newFile("big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getBody is called directly, so this URL is never contacted.
        PostImageRequest request = new PostImageRequest("http://unused", file.getPath(), null, null);
        byte[] body = request.getBody();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(body, 0, body.length, bounds);
        // Both sides are halved, keeping the 16:10 ratio: 1600x1000 becomes 800x500.
        assertEquals(800, bounds.outWidth);
        assertEquals(500, bounds.outHeight);
        // A path with no file gives null instead of throwing.
        assertNull(new PostImageRequest("http://unused", folder.getRoot() + "/gone.png", null, null).getBody());

        final String[] got = new String[1];
        try (TestHttp server = new TestHttp("text/plain", "saved".getBytes())) {
            Volley.newRequestQueue(RuntimeEnvironment.getApplication())
                    .add(new PostImageRequest(server.url("/up"), file.getPath(), 0, 0, r -> got[0] = r, null));
            TestHttp.await(() -> got[0] != null);
            // The server's reply text comes back with success: in front of it, and a non-empty
            // image body was sent.
            assertEquals("success:saved", got[0]);
            assertTrue(server.body.length() > 0);
        }
    }
}
