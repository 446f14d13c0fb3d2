/*
 * Builds a reusable title bar from the top_bar layout: construction inflates it into this view,
 * caches its child views, and sends the left and both right buttons through one onClick. Screens
 * set the title, images and text through the setters and register OnBtnPressed callbacks; onClick
 * picks the callback by view id and, only for the left button, falls back to the activity's back
 * action when none is set.
 */
package com.oblarel.NewCloudApp.jiuwei96107.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {
    private Context mContext = null;
    private OnBtnPressed onLeftBtnPressed, onRightBtnPressed, onRightBtnPressed2;
    private RelativeLayout rootView;
    private TextView titleTv, rightBtnTv;
    private ImageView rightBtnIv, rightBtnIv2, leftBtnIv;
    private View rightBtn;
    private View rightBtn2;

    /**
     * Used when the bar is declared in XML; the view tree is built here, so every setter below
     * works right after inflation.
     */
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        createTopBar(context);
    }

    public void createTopBar(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Inflating with this as root attaches top_bar's children to this bar and returns the bar
     * itself, so the RelativeLayout cast holds and each findViewById searches those children;
     * calling it again would add a second copy and rebind the fields.
     */
    public void initView() {
        //先把xml给填充进来
        rootView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar, this);

        //利用rootView找到里面的小控件
        titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        rightBtnTv = (TextView) rootView.findViewById(R.id.tv_btn_right);
        rightBtnIv = (ImageView) rootView.findViewById(R.id.iv_btn_right);
        rightBtnIv2 = (ImageView) rootView.findViewById(R.id.iv_btn_right2);
        leftBtnIv = (ImageView) rootView.findViewById(R.id.iv_btn_left);
        rightBtn = rootView.findViewById(R.id.btn_right);
        rightBtn2 = rootView.findViewById(R.id.btn_right2);

        // The left button and the two right buttons route through onClick; the left image can get
        // its own listener from setLeftBtnIvOnclickListener.
        rootView.findViewById(R.id.btn_left).setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightBtn2.setOnClickListener(this);
    }

    //定义接口
    public interface OnBtnPressed {
        public abstract void onPressed();
    }

    //========================================
    //设置左边的图片监听
    public void setLeftBtnIvOnclickListener(OnClickListener listener) {
        // Taps on the image itself go to this listener rather than through onClick's btn_left
        // branch.
        leftBtnIv.setOnClickListener(listener);
    }

    public void setCenterTitle(String centerTitle) {
        // Null hides the title entirely; any other string, even an empty one, makes it visible.
        if (centerTitle == null) {
            titleTv.setVisibility(GONE);
        } else {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(centerTitle);
        }
    }

    //设置右边按钮对外接口
    public void setRightBtnImage(int drawableId) {
        rightBtnIv.setImageResource(drawableId);
    }

    public void setRightBtnImage2(int drawableId) {
        rightBtnIv2.setImageResource(drawableId);
    }

    //取消左边按钮对外接口
    public void cancelLeftBtnImage() {
        leftBtnIv.setVisibility(GONE);
    }

    //设置右边按钮文字对外接口
    public void setRightBtnText(String rightBtnText) {
        rightBtnTv.setText(rightBtnText);
    }

    //获取右边按钮文字对外接口
    public String getRightBtnText() {
        return rightBtnTv.getText().toString();
    }

    //设置右边按钮不可点击
    public void setRightBtnDisabled() {
        // Only clickability changes; the stored callback stays, but onClick stops receiving this
        // button's taps.
        rightBtn.setClickable(false);
    }

    //设置右二按钮不可点击
    public void setRightBtn2Disabled() {
        rightBtn2.setClickable(false);
    }

    //==================================================
    //直接把接口对象作为参数传进来保存下来,点击时回调
    //设置左边按钮监听事件对外接口
    public void setOnLeftBtnPressed(OnBtnPressed onLeftBtnPressed) {
        this.onLeftBtnPressed = onLeftBtnPressed;
    }


    //设置左边按钮和右边按钮监听事件对外接口
    public void setOnBtnPressed(OnBtnPressed onLeftBtnPressed, OnBtnPressed onRightBtnPressed) {
        // Both callbacks are replaced: null on the left restores the back-press fallback, null on
        // the right makes that button do nothing.
        this.onLeftBtnPressed = onLeftBtnPressed;
        this.onRightBtnPressed = onRightBtnPressed;
    }

    //设置右边按钮监听事件对外接口
    public void setOnRightBtnPressed(OnBtnPressed onRightBtnPressed) {
        this.onRightBtnPressed = onRightBtnPressed;
    }

    //设置右二按钮监听事件对外接口
    public void setOnRightBtnPressed2(OnBtnPressed onRightBtnPressed2) {
        this.onRightBtnPressed2 = onRightBtnPressed2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // With no callback the left button acts as back; the cast requires the bar's
                // context to be an Activity, else a ClassCastException is thrown.
                if (onLeftBtnPressed == null) {
                    ((Activity) getContext()).onBackPressed();
                } else {
                    onLeftBtnPressed.onPressed();
                }
                break;
            case R.id.btn_right:
                // Right buttons have no fallback, so a null callback means the tap is ignored.
                if (onRightBtnPressed != null)
                    onRightBtnPressed.onPressed();
                break;
            case R.id.btn_right2:
                if (onRightBtnPressed2 != null) {
                    onRightBtnPressed2.onPressed();
                }
        }
    }

}
