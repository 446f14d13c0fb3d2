// Stand-in for handmark PullToRefresh's base (com.handmark.pulltorefresh.library.PullToRefreshBase), not served: a
// vertical layout holding the scrolling view a subclass makes, between a top and a bottom label. Pulling down with the
// view at its top (Mode PULL_FROM_START or BOTH), or up with it at its bottom (PULL_FROM_END or BOTH), shows that end's
// label and fires the listener once, until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.PullGesture;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final PullGesture pull;
    private final TextView startLabel;
    private final TextView endLabel;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pull = new PullGesture(context);
        startLabel = new TextView(context);
        endLabel = new TextView(context);
        refreshableView = createRefreshableView(context, attrs);
        startLabel.setVisibility(GONE);
        endLabel.setVisibility(GONE);
        addView(startLabel);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLabel);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int end = pull.onTouch(event, refreshableView);
        boolean fromStart = end > 0 && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
        boolean fromEnd = end < 0 && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
        if ((fromStart || fromEnd) && !refreshing && listener != null) {
            refreshing = true;
            (fromStart ? startLabel : endLabel).setVisibility(VISIBLE);
            listener.onRefresh(this);
        }
        return super.dispatchTouchEvent(event);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLabel.setVisibility(GONE);
        endLabel.setVisibility(GONE);
    }

    /** Sets the label text of the top indicator, the bottom one, or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return label -> {
            if (includeStart) startLabel.setText(label);
            if (includeEnd) endLabel.setText(label);
        };
    }
}
