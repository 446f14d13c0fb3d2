// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not served under this
// package: a FrameLayout around one scrolling child. Pulling down with the child at its top fires the refresh
// listener, pulling up with it at its bottom the load-more listener, each once until its finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import standin.PullGesture;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final PullGesture pull;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullGesture(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int end = pull.onTouch(event, getChildCount() > 0 ? getChildAt(0) : this);
        if (end > 0 && enableRefresh && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh(this);
        } else if (end < 0 && enableLoadMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override public void setEnableRefresh(boolean enabled) { enableRefresh = enabled; }

    @Override public void setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; }

    @Override public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    @Override public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    @Override public void finishRefresh() { refreshing = false; }

    @Override public void finishLoadMore() { loading = false; }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        enableLoadMore = false;
    }
}
