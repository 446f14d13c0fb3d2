/*
 * Checks FlowLayout's measuring and layout with three 40×20 children that have 5-pixel left and
 * top margins. The layout gets a 100-pixel exact width and an unbounded height. Two children fit
 * per row, and the third wraps.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childrenWrapToTheNextLineWhenTheRowIsFull() {
        FlowLayout flow = new FlowLayout(Robolectric.setupActivity(Activity.class));
        for (int i = 0; i < 3; i++) {
            View chip = new View(flow.getContext());
            ViewGroup.MarginLayoutParams lp = new FlowLayout.MarginLayoutParams(40, 20);
            lp.leftMargin = 5;
            lp.topMargin = 5;
            flow.addView(chip, lp);
        }
        // Each child takes 5+40 = 45 px. Two children use 90 of the 100 and a third would need
        // 135, so it wraps. Rows are 5+20 = 25 tall, giving a height of 50 and a second-row top of
        // 25+5 = 30.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        assertEquals(50, flow.getMeasuredHeight());
        assertEquals(5, flow.getChildAt(0).getLeft());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(5, flow.getChildAt(1).getTop());
        assertEquals(5, flow.getChildAt(2).getLeft());
        assertEquals(30, flow.getChildAt(2).getTop());
    }
}
