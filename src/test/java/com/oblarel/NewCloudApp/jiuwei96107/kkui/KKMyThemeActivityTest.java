/*
 * Checks that themes are found on storage and applied. A folder under theme/ counts as a theme
 * once it has a jieya subfolder with images. The list shows the default theme plus each such
 * folder. Choosing a theme stores its id and restarts home, after which the tab bar, the screen
 * headers and the user-centre background are drawn as StateListDrawable, which they are not
 * before.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.utils.SDCartUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KKMyThemeActivityTest {

    @Test
    public void listsTheThemesOnTheCardAndTheChosenOneSkinsTheTabBarAndHeaders() throws Exception {
        // Creates the theme named "spring" with a tab bar picture and a nav bar picture, both
        // copied from an app drawable.
        File pictures = new File(SDCartUtils.getSdPath() + "theme/spring/jieya");
        // mkdirs returns false when the folder already exists, so this assert also fails if a
        // theme folder is left from before.
        assertTrue(pictures.mkdirs());
        for (String name : new String[]{"ck_tabBar_bg.png", "ck_navBar_bg.png"}) {
            Files.copy(Paths.get("src/main/res/drawable/checked.png"), new File(pictures, name).toPath());
        }
        new File(SDCartUtils.getSdPath() + "theme/unpacking").mkdirs(); // no jieya folder yet: not a theme

        KKMyThemeActivity themes = Robolectric.buildActivity(KKMyThemeActivity.class).setup().get();
        ListView list = themes.findViewById(R.id.list);
        // Only two entries appear: the built-in default and spring, with the unpacking folder left
        // out.
        assertEquals(2, list.getCount());
        assertEquals("默认主题", list.getItemAtPosition(0));
        assertEquals("spring", list.getItemAtPosition(1));
        // The default entry is checked while no theme id has been stored.
        assertEquals(0, list.getCheckedItemPosition());
        // Before a theme is chosen, the home tab bar background is expected not to be a
        // StateListDrawable.
        assertFalse(Robolectric.buildActivity(KKHomeActivity.class).setup().get()
                .getTabHost().getTabWidget().getBackground() instanceof StateListDrawable);

        // Clicking row 1 stores "spring" as the theme id and starts home again with its task
        // cleared.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("spring", MyApplication.getThemeHomeId());
        Intent home = shadowOf(themes).getNextStartedActivity();
        assertEquals(KKHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // A home screen built from the restart intent now shows the themed tab bar.
        assertTrue(Robolectric.buildActivity(KKHomeActivity.class, home).setup().get()
                .getTabHost().getTabWidget().getBackground() instanceof StateListDrawable);
        // The rl_layout header on each of these three screens must also be themed.
        for (Class<? extends android.app.Activity> screen : List.of(KKAboutActivity.class, KKMoneyManagerActivity.class, KKMyThemeActivity.class)) {
            assertTrue(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.rl_layout).getBackground() instanceof StateListDrawable);
        }
        // With the token cleared, the user-centre screen opens as a guest, and its header image
        // must still be themed.
        MyApplication.getInstance().setId("");
        assertTrue(((ImageView) Robolectric.buildActivity(KKMyActivity.class).setup().get()
                .findViewById(R.id.home_my_bg)).getDrawable() instanceof StateListDrawable);
    }
}
