/*
 * Builds a TopBar in a bare activity and checks how its title is set. With no callback set, the
 * left button finishes the activity. Callbacks set later replace that default and fire for the
 * left, right and second right buttons in click order. A null title hides the title view, and
 * disabling the right button makes it unclickable.
 */
package com.oblarel.NewCloudApp.jiuwei96107.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

    @Test
    public void buttonsRunTheirCallbacksAndLeftDefaultsToBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Null attributes, as when the bar is built in code instead of inflated from a layout.
        TopBar bar = new TopBar(activity, null);
        activity.setContentView(bar);
        bar.setCenterTitle("标题");
        assertEquals("标题", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());

        bar.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());

        List<String> pressed = new ArrayList<>();
        bar.setOnBtnPressed(() -> pressed.add("left"), () -> pressed.add("right"));
        bar.setOnRightBtnPressed2(() -> pressed.add("right2"));
        // The left click now runs the callback; the activity is already finishing, so the list is
        // the only evidence.
        bar.findViewById(R.id.btn_left).performClick();
        bar.findViewById(R.id.btn_right).performClick();
        bar.findViewById(R.id.btn_right2).performClick();
        assertEquals(List.of("left", "right", "right2"), pressed);

        bar.setCenterTitle(null);
        assertEquals(View.GONE, bar.findViewById(R.id.tv_title).getVisibility());
        bar.setRightBtnDisabled();
        assertFalse(bar.findViewById(R.id.btn_right).isClickable());
    }
}
