// Stand-in helper shared by the refresh-layout stand-ins (SmartRefreshLayout, handmark PullToRefreshBase): tells when a
// touch drag goes past a threshold at an end of a scrolling view that cannot scroll further that way.
package standin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class PullGesture {
    private final float threshold;
    private float downY;
    private boolean done;

    public PullGesture(Context context) {
        threshold = 48 * context.getResources().getDisplayMetrics().density;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, once a drag; else 0. */
    public int onTouch(MotionEvent event, View content) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            done = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !done) {
            float dy = event.getY() - downY;
            if (dy >= threshold && !content.canScrollVertically(-1)) {
                done = true;
                return 1;
            }
            if (dy <= -threshold && !content.canScrollVertically(1)) {
                done = true;
                return -1;
            }
        }
        return 0;
    }
}
