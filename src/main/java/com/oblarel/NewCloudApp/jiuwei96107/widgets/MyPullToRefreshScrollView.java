/*
 * Subclasses PullToRefreshScrollView with only the inflation constructor, so layouts can declare
 * it under this name.
 */
package com.oblarel.NewCloudApp.jiuwei96107.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 首页可上拉加载更多的 ScrollView。
 */
public class MyPullToRefreshScrollView extends PullToRefreshScrollView {

    public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
