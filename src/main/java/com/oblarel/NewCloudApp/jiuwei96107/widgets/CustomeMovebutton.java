/*
 * An ImageView subclass with only the inflation constructor, so layouts can declare it.
 */
package com.oblarel.NewCloudApp.jiuwei96107.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 悬浮按钮（首页只声明了这个字段，没有使用）。
 */
public class CustomeMovebutton extends ImageView {

    public CustomeMovebutton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
