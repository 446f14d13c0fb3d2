/*
 * Checks that RestClient.asyPost sends a form POST to the given URL with the app's headers and
 * passes the JSON reply to the handler. The Client-Session header comes from the data_file
 * preferences, so the value is written before the call.
 */
package com.oblarel.NewCloudApp.jiuwei96107.zhongxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.TestHttp;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void postSendsFormAndAppHeadersAndDeliversJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the session value is stored before the request reads it.
        context.getSharedPreferences("data_file", Context.MODE_PRIVATE).edit().putString("clientSession", "s1").commit();
        try (TestHttp server = new TestHttp("application/json", "{\"error\":0,\"content\":\"ok\"}".getBytes())) {
            RequestParams params = new RequestParams();
            params.put("app_user_token", "t 1");
            // A one-element array lets the anonymous handler store the reply, because captured
            // locals must be effectively final. The test polls it.
            final JSONObject[] got = new JSONObject[1];
            RestClient.asyPost(context, server.url("/mobile/user.php?act=x"), params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    got[0] = response;
                }
            });
            TestHttp.await(() -> got[0] != null);
            assertEquals("ok", got[0].optString("content"));
            assertEquals("POST", server.method);
            assertEquals("/mobile/user.php?act=x", server.path);
            // The space in "t 1" is form-encoded as +.
            assertEquals("app_user_token=t+1", server.body);
            assertEquals("android", server.headers.getFirst("Request-Source"));
            assertEquals("s1", server.headers.getFirst("Client-Session"));
            // Only the part of the User-Agent up to the opening parenthesis is checked.
            assertTrue(server.headers.getFirst("User-Agent").startsWith("kaKeFengBao_app1/1.0.0_official("));
        }
    }
}
