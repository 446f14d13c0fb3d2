/*
 * Checks that the plain and the dialog agreement screens both load the same privacy page from
 * MallServer into their web view. It also checks that this page is really served and contains the
 * privacy text held in MallServer's state.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.oblarel.NewCloudApp.jiuwei96107.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mallstub.MallServer;

@RunWith(RobolectricTestRunner.class)
public class KKXieyiWebViewActivityTest {

    @Test
    public void bothAgreementScreensLoadTheMallServersPrivacyPage() throws Exception {
        // The expected URL is the base that start() returns plus the page path. Both screens must
        // load exactly this string.
        String page = MallServer.start() + "fr/user_privacy_agreement.php";
        MallServer.reset();
        for (Class<? extends Activity> screen : List.of(KKXieyiWebViewActivity.class, KKXieyiDialogWebViewActivity.class)) {
            Activity agreement = Robolectric.buildActivity(screen).setup().get();
            assertEquals(page, shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // Fetching the page over HTTP shows the URL is served and not only requested. Its HTML
        // must contain the first entry of the state's privacy array.
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains(MallServer.state().getJSONArray("privacy").getString(0)));
        }
    }
}
