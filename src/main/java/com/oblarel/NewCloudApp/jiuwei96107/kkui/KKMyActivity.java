package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.utils.AlxGifHelper;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 新主页-个人中心
 */

public class KKMyActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View view;

    private RelativeLayout rl_custom_phone;
    private RelativeLayout rl_about;
    private RelativeLayout rl_orderlist;
    private RelativeLayout rl_accountmanager;
    private RelativeLayout rl_suggestion;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_coupon2;
    private RelativeLayout rl_xieyi;
    private RelativeLayout rl_security;
    private RelativeLayout rl_scoregood;
    private RelativeLayout rl_service;

    private RelativeLayout rl_moneymanager;
    private RelativeLayout rl_moneymanager2;
    private RelativeLayout rl_outlogin;

    private ImageView level;
    private ImageView img_jijin;
    private ImageView img_huanfu;
    private ImageView img_milin;
    private TextView bonus;
    private TextView money;
    private TextView score;
    private TextView cache;
    private TextView storeName;//店的名字
    private TextView userName;//当前用户登录的账号
    private TextView storeState;//商店的状态
    private TextView account;
    private TextView msgCount;//未读消息个数

    //添加progress
    private View progress;
    private View progressred;
    private View progressleft;
    private View progressright;
    private TextView next_rank_name;
    private TextView tv_progress;

    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    private long lastClickTime = 0;

    private ImageView home_my_bg;

    private ImageView help;
    private TextView helpsum;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_me_two);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setContentView(R.layout.activity_me_two);
        } else {
            setContentView(R.layout.activity_me_two);
        }

        /*    AppsFlyer事件   */
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_page", null);

        initView();
    }

    @Override protected void findViewById() {

    }

    @Override public void onPause() {
        super.onPause();
    }

    private Boolean isclick=false;
    @Override public void onResume() {
        super.onResume();
        if (isclick) {
            if (MyApplication.getInstance().checkNotifySetting()) {
                updateNoticeSetting("3", "1", "1");
            } else {
                updateNoticeSetting("3", "1", "2");
            }
            isclick=false;
        }

        if (MyApplication.getInstance().checkNotifySetting()) {
            System.out.println("卡客通知权限已打开");
        } else {
            System.out.println("卡客通知权限未打开");
            if (!MyApplication.getInstance().getId().equals("")) {
                getNoticeIsAlert("3");
            }
        }

        if (MyApplication.getInstance().getId().equals("")) {//游客
            startActivity(new Intent(KKMyActivity.this, LoginEntryActivity.class));
            return;
        } else {
            kk_user_center();
        }
    }

    private void initView() {
        home_my_bg = (ImageView) findViewById(R.id.home_my_bg);
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD(home_my_bg, MyApplication.getInstance().getThemeHomeId(), "ck_userHeader_bg@2x.png", "ck_userHeader_bg@2x.png");
        }
        //添加progress
        progress = findViewById(R.id.progress);
        progressred = findViewById(R.id.progressred);
        progressleft = findViewById(R.id.progressleft);
        progressright = findViewById(R.id.progressright);

        userName = (TextView) findViewById(R.id.userName);
        level = (ImageView) findViewById(R.id.level);
        bonus = (TextView) findViewById(R.id.bonus);
        money = (TextView) findViewById(R.id.money);
        score = (TextView) findViewById(R.id.score);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);

        rl_orderlist = (RelativeLayout) findViewById(R.id.rl_orderlist);
        rl_orderlist.setOnClickListener(this);

        rl_accountmanager = (RelativeLayout) findViewById(R.id.rl_accountmanager);
        rl_accountmanager.setOnClickListener(this);

        rl_scoregood = (RelativeLayout) findViewById(R.id.rl_scoregood);
        rl_scoregood.setOnClickListener(this);

        img_jijin = (ImageView) findViewById(R.id.img_jijin);
        img_jijin.setOnClickListener(this);

        img_huanfu = (ImageView) findViewById(R.id.img_huanfu);
        img_huanfu.setOnClickListener(this);

        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);

        rl_coupon2 = (RelativeLayout) findViewById(R.id.rl_coupon2);
        rl_coupon2.setOnClickListener(this);

        rl_moneymanager = (RelativeLayout) findViewById(R.id.rl_moneymanager);
        rl_moneymanager.setOnClickListener(this);

        rl_moneymanager2 = (RelativeLayout) findViewById(R.id.rl_moneymanager2);
        rl_moneymanager2.setOnClickListener(this);

        rl_outlogin = (RelativeLayout) findViewById(R.id.rl_outlogin);
        rl_outlogin.setOnClickListener(this);

        img_milin = (ImageView) findViewById(R.id.img_milin);
        img_milin.setOnClickListener(this);

        next_rank_name = (TextView) findViewById(R.id.next_rank_name);
        help = (ImageView)findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getKefu();
            }
        });
        helpsum = (TextView)findViewById(R.id.helpsum);
        //启动线程执行更新
        unreadPollThread = new Thread(new MyThreadmy()); //onDestroy 时中断
        unreadPollThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unreadPollThread != null) {
            unreadPollThread.interrupt();
        }
        unreadPollThread = null;
    }

    Thread unreadPollThread;
    //   线程类
    public class MyThreadmy implements Runnable {
        public void run() {
            while (true) {
                try {
                    //	线程休眠1000ms
                    Thread.sleep(1000);
                    Message msg = new Message();
                    //	消息
                    msg.what = 1;
                    //	发送
                    handlermy.sendMessage(msg);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                }
            }
        }
    }


    final Handler handlermy = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MQManager.getInstance(KKMyActivity.this).getUnreadMessages(new OnGetMessageListCallback() {
                        @Override public void onSuccess(List<MQMessage> list) {
                            if(list.size()==0){
                                helpsum.setVisibility(View.GONE);
                            }else {
                                helpsum.setVisibility(View.VISIBLE);
                            }
                        }
                        @Override public void onFailure(int code, String message) { }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private AlertDialog confirmDeleteDialog_out = null;
    private void outLogin() {
        confirmDeleteDialog_out = new AlertDialog.Builder(KKMyActivity.this).create();
        confirmDeleteDialog_out.show();
        confirmDeleteDialog_out.getWindow().setContentView(R.layout.activity_confirm_delete_dialog);
        confirmDeleteDialog_out.setCanceledOnTouchOutside(false);
        confirmDeleteDialog_out.setCancelable(false);
        TextView title = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.title);
        title.setText("确定要退出登录？");
        TextView tv_confirm_delete = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText("确定");
        TextView tv_cancel_delete = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_cancel_delete);
        tv_cancel_delete.setText("取消");

        tv_confirm_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MyApplication.getInstance().setJumpStore("0");
                MyApplication.getInstance().setId("");
                MyApplication.getInstance().setIsModifed("0");
                MyApplication.getInstance().setAccount("");

                KKHomeActivity.instance.finish();

                Intent intent = new Intent(KKMyActivity.this, LoginEntryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                KKMyActivity.this.startActivity(intent);

                confirmDeleteDialog_out.dismiss();
            }
        });

        tv_cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmDeleteDialog_out.dismiss();
            }
        });
    }

    @Override public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_huanfu:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_skin", null);
                startActivity(new Intent(KKMyActivity.this, KKMyThemeActivity.class));
                break;
            case R.id.img_jijin:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_foundation", null);
                kk_jijin();

                break;
            case R.id.img_milin:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_secretcoed", null);
                intent = new Intent(KKMyActivity.this, KKCouponListActivity.class);
                intent.putExtra("title", "密令兑换页");
                startActivity(intent);
                break;
            case R.id.rl_about:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_about_us", null);
                startActivity(new Intent(KKMyActivity.this, KKAboutActivity.class));
                break;
            case R.id.rl_accountmanager:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_account", null);
                startActivity(new Intent(KKMyActivity.this, KKAccountManagerActivity.class));
                break;
            case R.id.rl_coupon://优惠劵
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_coupon", null);
                intent = new Intent(KKMyActivity.this, KKCouponListActivity.class);
                intent.putExtra("title", "优惠劵页");
                startActivity(intent);
                break;
            case R.id.rl_coupon2://红包优惠劵
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_redpackets", null);
                intent = new Intent(KKMyActivity.this, KKCouponListActivity.class);
                intent.putExtra("title", "红包与优惠劵页");
                startActivity(intent);
                break;
            case R.id.rl_custom_phone:
                if (MyApplication.getInstance().NoDoubleClick()) {
                    return;
                }
                break;
            case R.id.rl_outlogin:
                outLogin();
                break;
            case R.id.rl_moneymanager:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_balance", null);
                startActivity(new Intent(KKMyActivity.this, KKMoneyManagerActivity.class));
                break;
            case R.id.rl_moneymanager2:
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_capital", null);
                startActivity(new Intent(KKMyActivity.this, KKMoneyManagerActivity.class));
                break;

            case R.id.rl_orderlist://订单详情
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_order", null);
                intent = new Intent();
                intent.setClass(KKMyActivity.this, KKUrlWebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "userfr.php?act=order_list_app1");
                intent.putExtra("type", "post");
                intent.putExtra("title", "订单详情");
                startActivity(intent);
                break;
            case R.id.rl_scoregood://积分商城
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "personal_integral_shopping", null);
                intent = new Intent(KKMyActivity.this, KKScoreGoodsActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "exchange.php?cat_id=0");
                startActivity(intent);
                break;
        }
    }

    /**
     * app 用户中心
     */
    private void kk_user_center() {
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=user_center";

        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("currency", MyApplication.getInstance().getMoneyStyle());

        RestClient.asyPost(KKMyActivity.this, url, params, new JsonHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客个人中心:" + response.toString());

                if (response.optInt("error") == 0) {
                    userName.setText(response.optString("user_name"));
                    MyApplication.getInstance().setKefuUserName(response.optString("kake_user_name"));

                    //等级进度
                    int min = Integer.valueOf(response.optString("rank_pointint"));
                    int max = Integer.valueOf(response.optString("next_rank_pointint"));
                    tv_progress.setText(min + "/" + max);

                    /*-------------------------设置账户等级图标-----------------------------*/
                    MyApplication.getInstance().loadBitmaps_compress(level, MyApplication.getInstance().getString(R.string.url_pic) + response.optString("user_rank_img_new"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());

                    /*----------------------设置个人账户余额积分-------------------------------------*/
                    score.setText(response.optString("pay_points"));//积分
                    money.setText(response.optString("user_money"));//余额
                    bonus.setText(response.optString("bonus_count") + "个");
                    next_rank_name.setText(response.optString("next_rank_name"));
                    if (min > 0 && min != max) {

                        if (isshow) {
                            progressleft.setVisibility(View.VISIBLE);
                            progressred.setVisibility(View.VISIBLE);
                        }

                        //获取x y
                        System.out.println("卡客 progressed xy:" + progressred.getX() + "/" + progressleft.getY());
                        if (max == 0) {
                            progressred.setLayoutParams(new RelativeLayout.LayoutParams(148 * MyApplication.getInstance().getTen_height() / 10, progressred.getHeight()));
                        } else {

                            progressred.setLayoutParams(new RelativeLayout.LayoutParams(148 * MyApplication.getInstance().getTen_height() / 10 * min / max, progressred.getHeight()));
                        }
                        progressred.setX(9 * MyApplication.getInstance().getTen_height() + 115 * MyApplication.getInstance().getTen_height() / 100);
                        progressred.setY(progressleft.getY());

                        System.out.println("卡客 progressed xy2:" + progressred.getX() + "/" + progressleft.getY());

                        // 首次加载后再请求一次，以便按已完成的布局定位进度条
                        if (!isshow) {
                            kk_user_center();
                        }
                        isshow = true;

                    } else if (min > 0 && min == max) {

                        if (isshow) {
                            progressred.setVisibility(View.VISIBLE);
                            progressleft.setVisibility(View.VISIBLE);
                            progressright.setVisibility(View.VISIBLE);
                        }

                        progressred.setLayoutParams(new RelativeLayout.LayoutParams(148 * MyApplication.getInstance().getTen_height() / 10, progressred.getHeight()));
                        progressred.setX(9 * MyApplication.getInstance().getTen_height() + 115 * MyApplication.getInstance().getTen_height() / 100);
                        progressred.setY(progressleft.getY());

                        if (!isshow) {
                            kk_user_center();
                        }
                        isshow = true;

                    } else {
                        progressred.setVisibility(View.INVISIBLE);
                        progressleft.setVisibility(View.INVISIBLE);
                        progressright.setVisibility(View.INVISIBLE);
                    }
                } else if (response.optInt("error") == 1003) {
                    startActivity(new Intent(KKMyActivity.this, LoginEntryActivity.class));
                } else {
                    startActivity(new Intent(KKMyActivity.this, LoginEntryActivity.class));
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {}

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
        });
    }

    /**
     * 卡客成长基金
     */
    private void kk_jijin() {
        Intent intent = new Intent();
        intent.setClass(KKMyActivity.this, KKUrlWebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "userfr.php?act=growth_fund");
        intent.putExtra("type", "post");
        intent.putExtra("title", "成长基金");
        startActivity(intent);
    }

    Boolean isshow = false;

    private void getNoticeIsAlert(String page_id) {
        String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=is_popup";

        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("client", "android");
        params.put("page_id", page_id);

        RestClient.asyPost(KKMyActivity.this, url, params, new JsonHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客通知权限服务器状态:" + response.toString());

                if (response.optInt("error") == 1) {
                    if (response.optString("is_popup").equals("1")) {
                        if (confirmDeleteDialog_update == null) {
                            confirmDeleteDialog_update = new AlertDialog.Builder(KKMyActivity.this).create();
                            confirmDeleteDialog_update.show();
                            confirmDeleteDialog_update.getWindow().setContentView(R.layout.activity_noticealert_dialog2);
                            confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
                            confirmDeleteDialog_update.setCancelable(false);

                            GifImageView img_update = (GifImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.img);
                            TextView tv_progress = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_progress);
                            AlxGifHelper.displayImage("https://www.appvendor.example/images/app/notificationAlert.gif", img_update, (ProgressWheel) confirmDeleteDialog_update.getWindow().findViewById(R.id.progress_wheel), tv_progress, 0);

                            TextView title = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg);
                            title.setText("打开推送设置，个人账户动态变动自己掌握");

                            TextView tv_confirm_delete = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_cancel_delete);
                            ImageView close = (ImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.close);

                            close.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    updateNoticeSetting("3", "2", "2");
                                    confirmDeleteDialog_update.dismiss();
                                }
                            });

                            tv_confirm_delete.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    isclick=true;

                                    updateNoticeSetting("3", "1", "3");
                                    confirmDeleteDialog_update.dismiss();

                                    MyApplication.getInstance().jumpSetting(new Intent(),KKMyActivity.this);
                                }
                            });
                        }
                    }
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    private AlertDialog confirmDeleteDialog_update = null;

    private void updateNoticeSetting(String page_id, String click_status, String setting_status) {
        String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=insert_notice_log";

        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("client", "android");
        params.put("page_id", page_id);
        params.put("click_status", click_status);
        params.put("setting_status", setting_status);

        RestClient.asyPost(KKMyActivity.this, url, params, new JsonHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客更新通知权限服务器状态:" + response.toString());

            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 调用 do_login 接口
     */
    private void kk_login() {
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=do_login";

        RequestParams params = new RequestParams();
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("status", "2");
        params.put("client", "android");
        params.put("app_user_token", MyApplication.getInstance().getId());

        RestClient.asyPost(KKMyActivity.this, url, params, new JsonHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客通知do_login：" + response.toString());
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getKefu() {
        String url = getString(R.string.address_base_kk) + "kake_info.php?step=kefu";
        RestClient.asyPost(KKMyActivity.this, url,null, new JsonHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型"+response.toString());
                if(response.optString("kefu_type").equals(String.valueOf(1))){


                    /*    AppsFlyer事件   */
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-个人中心页", null);

                    HashMap<String, String> clientInfo = new HashMap<>();
                    clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());//用户id
                    clientInfo.put("page", "个人中心页");//当前所在页面
                    clientInfo.put("goods_name", "");//商品名称
                    clientInfo.put("order_id", "");//订单号

                    //更新用户信息
                    HashMap<String, String> updateClientInfo = new HashMap<>();
                    updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());//用户id
                    updateClientInfo.put("page", "个人中心页");//当前所在页面
                    updateClientInfo.put("goods_name", "");//商品名称
                    updateClientInfo.put("order_id", "");//订单号

                    Intent intent =
                        new MQIntentBuilder(KKMyActivity.this).setCustomizedId(MyApplication.getInstance().getKefuUserName()).setClientInfo(clientInfo).updateClientInfo(updateClientInfo).build();
                    startActivity(intent);
                }else {
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKMyActivity.this, "卡客客服为您服务", source);
                }
            }
            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }
        });
    }

}
