package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;

import mallstub.MallServer;

/** Helpers for the personal-centre and balance screen tests. */
final class PersonalScreens {
    private PersonalScreens() {
    }

    /** Fresh stand-in state, logged in as demo. */
    static void login() throws Exception {
        MallServer.start();
        MallServer.reset();
        MyApplication.getInstance().setId(MallServer.token("demo"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the Intent it started (asserting its screen). */
    static Intent tap(Activity activity, View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Scrolls the list to its end and pulls up there, as a user asks for the next page. */
    static void pullUp(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
