/*
 * Checks NormalPostRequest on a real Volley queue against a TestHttp server. Form parameters are
 * URL-encoded into the body, and a top-level JSON array reply is wrapped under data. A reply that
 * cannot be parsed reaches the error listener, and a MultipartEntity, when given, becomes the body
 * with its own content type.
 */
package com.obrino.common.volleywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NormalPostRequestTest {
    private final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    /**
     * One-element holders filled by the two listeners. The tests poll until either one is set.
     */
    private final JSONObject[] got = new JSONObject[1];
    private final VolleyError[] failed = new VolleyError[1];

    private void post(TestHttp server) throws Exception {
        queue.add(new NormalPostRequest(server.url("/p"), r -> got[0] = r, e -> failed[0] = e,
                Collections.singletonMap("name", "a b")));
        TestHttp.await(() -> got[0] != null || failed[0] != null);
    }

    @Test
    public void postsFormAndWrapsTopLevelArray() throws Exception {
        try (TestHttp server = new TestHttp("application/json", " [1,2] ".getBytes())) {
            post(server);
            // "a b" is encoded as a+b, and every pair is followed by &, including the last one.
            assertEquals("name=a+b&", server.body);
            // The reply " [1,2] " is parsed despite its spaces and wrapped in an object whose data
            // array holds 2 items.
            assertEquals(2, got[0].getJSONArray("data").size());
        }
    }

    @Test
    public void invalidJsonGoesToErrorListener() throws Exception {
        try (TestHttp server = new TestHttp("text/plain", "{oops".getBytes())) {
            post(server);
            assertNotNull(failed[0]);
        }
    }

    @Test
    public void multipartEntityIsTheBody() throws Exception {
        MultipartEntity entity = new MultipartEntity();
        try (TestHttp server = new TestHttp("application/json", "{\"a\":1}".getBytes())) {
            queue.add(new NormalPostRequest(server.url("/p"), r -> got[0] = r, e -> failed[0] = e, null, entity));
            TestHttp.await(() -> got[0] != null || failed[0] != null);
            assertEquals(1, got[0].getIntValue("a"));
            assertEquals(entity.getContentType().getValue(), server.headers.getFirst("Content-Type"));
            String boundary = entity.getContentType().getValue().split("boundary=")[1];
            // An empty entity's body is only the closing boundary line, with two dashes on each
            // side of the boundary.
            assertEquals("--" + boundary + "--\r\n", server.body);
        }
    }
}
