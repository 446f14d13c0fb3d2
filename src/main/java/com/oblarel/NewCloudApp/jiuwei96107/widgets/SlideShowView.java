/*
 * Stacks one full-size ImageView per URL in this frame and rotates which one is on top; every
 * image stays visible so each can finish loading. The self-reposting next runnable advances
 * current every INTERVAL_MS. A single click listener on the frame uses current to pick the
 * matching webUrls entry.
 */
package com.oblarel.NewCloudApp.jiuwei96107.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图：每 4 秒换下一张；点击当前图按它的 type 跳转（与首页其他入口相同）。
 */
public class SlideShowView extends FrameLayout {
    private static final int INTERVAL_MS = 4000;
    private final List<ImageView> images = new ArrayList<ImageView>();
    private List<Map<String, String>> webUrls = new ArrayList<Map<String, String>>();
    private int current = 0;
    /**
     * Wraps around: with three images current goes 0, 1, 2, 0. It reposts itself even with no
     * images, so the loop runs until stopPlay.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!images.isEmpty()) {
                current = (current + 1) % images.size();
                images.get(current).bringToFront();
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // webUrls is matched to images by position; tapping an image with no entry does
                // nothing. The host context must be a KKIndexActivity.
                if (current < webUrls.size()) {
                    Map<String, String> m = webUrls.get(current);
                    ((KKIndexActivity) getContext()).clickType(m.get("name"), m.get("type"), m.get("trans_param"),
                            m.get("info_id"), m.get("fr"), m.get("url_params"));
                }
            }
        });
    }

    /** 图片都保持可见、叠在一起，当前那张放在最上面，这样每张图加载完都能显示 */
    public void initImg(List<String> imageUrls) {
        removeAllViews();
        images.clear();
        current = 0;
        for (String url : imageUrls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Index 0 puts each new image at the back, so the first URL's image starts on top,
            // matching current = 0.
            addView(image, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            images.add(image);
            MyApplication.getInstance().loadBitmaps(image, url, ByklVolley.getInstance(getContext()).getRequestQueue());
        }
        startPlay();
    }

    public void initWebUrls(List<Map<String, String>> urls) {
        webUrls = urls;
    }

    public void startPlay() {
        // Removing first keeps repeated calls from running two loops at once.
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    public void stopPlay() {
        removeCallbacks(next);
    }
}
