/*
 * Opens the about screen and checks, through the shared text helper, that the name label reads 商城
 * and the version label reads 版本号：1.0.0.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static com.oblarel.NewCloudApp.jiuwei96107.kkui.PersonalScreens.text;
import static org.junit.Assert.assertEquals;

import com.oblarel.NewCloudApp.jiuwei96107.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KKAboutActivityTest {

    @Test
    public void showsTheAppNameAndVersion() {
        KKAboutActivity about = Robolectric.buildActivity(KKAboutActivity.class).setup().get();
        assertEquals("商城", text(about, R.id.name));
        assertEquals("版本号：1.0.0", text(about, R.id.version));
    }
}
