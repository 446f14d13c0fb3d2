/*
 * Shows a full-screen popup built from Intent extras and reports taps on it to a statistics
 * endpoint. The "is_gif" extra picks the content view: "2" loads a still image into
 * sign_yes_normal and hides the GIF view, and "1" plays a GIF in sign_yes with a progress wheel.
 * Tapping the content runs clickType to route by "link_tag", then calls alertActivity("1") if a
 * user id is set, then finishes. The close image calls alertActivity("2") under the same login
 * check and finishes with no exit animation.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKGoodInfoActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKUrlWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.utils.AlxGifHelper;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 签到页
 */
public class SignActivity extends Activity {
    private RelativeLayout layout_sign;
    /**
     * Holds the GIF for is_gif "1" and is hidden for "2", which uses sign_yes_normal instead.
     */
    GifImageView sign_yes;
    ImageView sign_no, sign_yes_normal;
    Bitmap bitmap_sign_yes, bitmap_sign_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        sign_yes_normal = (ImageView) findViewById(R.id.sign_yes_normal);
        sign_yes = (GifImageView) findViewById(R.id.sign_yes);
        sign_no = (ImageView) findViewById(R.id.sign_no);
        // "is_gif" is required because equals is called on the extra directly; a value other than
        // "1" or "2" wires no content click, leaving only the close button active.
        if (getIntent().getStringExtra("is_gif").equals("2")) {//普通图片的弹窗广告
            MyApplication.getInstance().loadBitmaps(sign_yes_normal,
                    getIntent().getStringExtra("back_img_url"), ByklVolley.getInstance(MyApplication.getContext())
                            .getRequestQueue());
            sign_yes.setVisibility(View.GONE);
            sign_yes_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fr is always passed as "" from this class, so clickType never adds an "fr"
                    // extra for these taps.
                    clickType(getIntent().getStringExtra("link_tag"),
                            getIntent().getStringExtra("link_url"), getIntent().getStringExtra("link_id"), "");
                    // Logged-in state is a non-empty MyApplication id; guests tap through without
                    // any click being reported.
                    if (!MyApplication.getInstance().getId().equals("")) {
                        alertActivity("1");
                    }
                    finish();

                }
            });
        } else if (getIntent().getStringExtra("is_gif").equals("1")) {//gif动图的弹窗广告
            TextView tv_progress = (TextView) findViewById(R.id.tv_progress);//进度条显示的文字
            GifImageView gif_photo_view = (pl.droidsonroids.gif.GifImageView) findViewById(R.id.gif_photo_view);//gif显示的组件
            ProgressWheel progressbar = (ProgressWheel) findViewById(R.id.progress_wheel);//进度条组件
            // tv_progress and progressbar show the download progress while the GIF at
            // "back_img_url" loads into sign_yes.
            AlxGifHelper.displayImage(getIntent().getStringExtra("back_img_url"), sign_yes, progressbar, tv_progress, MyApplication.getInstance().getTen_height() * 30);
            sign_yes.setVisibility(View.VISIBLE);
            sign_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickType(getIntent().getStringExtra("link_tag"),
                            getIntent().getStringExtra("link_url"), getIntent().getStringExtra("link_id"), "");
                    if (!MyApplication.getInstance().getId().equals("")) {
                        alertActivity("1");
                    }
                    finish();
                }
            });
        }

        // The close image is loaded and wired whatever is_gif holds, so the popup can always be
        // dismissed.
        MyApplication.getInstance().loadBitmaps(sign_no, getIntent().getStringExtra("close_img_url"),
                ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
        sign_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().getId().equals("")) {
                    alertActivity("2");
                }
                finish();
                // Passing 0, 0 right after finish turns off the exit transition, but only on the
                // close path; content taps finish with the default animation.
                overridePendingTransition(0, 0);


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pulses a view around its centre: it scales up by 1.3 over 200 ms, then the end listener
     * starts a second 200 ms animation back to 1.0, about 400 ms in all. clearAnimation first lets
     * a repeat call restart the pulse from full size.
     */
    private void animation_sign(final ImageView sign) {
        Animation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        final Animation animation_back = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation_back.setDuration(200);
        sign.clearAnimation();
        sign.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                sign.startAnimation(animation_back);
            }
        });
    }

    /**
     * 点击处理
     *
     * @param link_tag 0 站内咨询, 1 站外咨询, 2 商品, 3 商品分类
     * @param url      咨询页地址
     * @param goodid   商品或分类的id
     * @param fr       来源标记, 为空时不传
     */
    private void clickType(String link_tag, String url, String goodid, String fr) {
        // Routes by link_tag; a tag outside "0" to "3" starts nothing, and a null link_tag throws
        // at the first equals. Tags "0" and "1" both require login and otherwise open
        // LoginEntryActivity and return; when logged in, both open KKUrlWebViewActivity with the
        // same url, title and "post" type extras.
        Intent intent = new Intent();
        if (link_tag.equals("0")) {//站内咨询
            //判断是否完成登录
            if (MyApplication.getInstance().getId().equals("")) {
                startActivity(new Intent(SignActivity.this, LoginEntryActivity.class));
                return;
            }
            intent.setClass(SignActivity.this, KKUrlWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "站内咨询");
            intent.putExtra("type", "post");
            startActivity(intent);
        } else if (link_tag.equals("1")) {//站外咨询
            //判断是否完成登录
            if (MyApplication.getInstance().getId().equals("")) {
                startActivity(new Intent(SignActivity.this, LoginEntryActivity.class));
                return;
            }
            intent.setClass(SignActivity.this, KKUrlWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", "post");
            intent.putExtra("title", "站内咨询");
            startActivity(intent);

        } else if (link_tag.equals("2")) {//商品
            // Both branches open the same goods screen with "goodid"; a non-empty fr only adds an
            // "fr" extra.
            if (!fr.equals("")) {
                intent.setClass(SignActivity.this, KKGoodInfoActivity.class);
                intent.putExtra("goodid", goodid);
                intent.putExtra("fr", fr);
            } else {
                intent.setClass(SignActivity.this, KKGoodInfoActivity.class);
                intent.putExtra("goodid", goodid);
            }
            startActivity(intent);
        } else if (link_tag.equals("3")) {//商品分类
            // The category URL is built by string concatenation: goodid "15" with empty fr gives
            // base + "category.php?id=15", and fr "a" gives base + "category.php?id=15&fr=a".
            // Neither value is URL-encoded.
            if (!fr.equals("")) {
                intent.setClass(SignActivity.this, KKClassificationActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + goodid
                        + "&fr=" + fr);
            } else {
                intent.setClass(SignActivity.this, KKClassificationActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + goodid);
            }
            startActivity(intent);
        }
    }

    /**
     * 卡客活动弹窗上传统计数据
     *
     * @param type 1是点击 2是关闭
     */
    private void alertActivity(String type) {
        // Posts one click or close event for the popup named by the "pop_id" extra. The user is
        // identified by app_user_token when an id is set and by guest=1 otherwise; app_type is
        // fixed at "2". Unlike the registration calls, no sign is added. The reply is only
        // printed, and failures are ignored, so reporting never blocks or alters navigation.
        String url = getResources().getString(R.string.address_base_kk) + "popup_activity.php?act=popup_user_log";
        RequestParams params = new RequestParams();

        if (!MyApplication.getInstance().getId().equals("")) {
            params.put("app_user_token", MyApplication.getInstance().getId());
        } else {
            params.put("guest", "1");
        }
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("popup_id", getIntent().getStringExtra("pop_id"));
        params.put("click_type", type);
        System.out.println("卡客活动弹窗上传:" + params.toString());
        RestClient.asyPost(SignActivity.this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                System.out.println("卡客活动弹窗上传:" + json.toString());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {

            }
        });
    }
}
