/*
 * Handles notification-open broadcasts from the push SDK by reading the notification's extras as
 * JSON and starting a screen chosen by its link_type. Types 0 and 1 open link_url in a web view,
 * but first look for a saved login id in the data_file preferences and send the user to login when
 * it is empty. Type 2 opens a goods page by link_id, 3 a category page, and 4 a coupon list; other
 * types do nothing. Each start uses FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
 * activity.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCouponListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKGoodInfoActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKUrlWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;

import org.json.JSONObject;

/**
 * 处理 JPush 通知点击，按 link_type 跳转到对应页面
 */
public class MessageReceiver extends BroadcastReceiver {

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    MediaPlayer mp;
    Vibrator mVibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including missing extras or extras that are not valid JSON, ends handling
        // silently here; extras are parsed before the action is checked, so this applies to every
        // delivered broadcast.
        try {
            System.out.println("rid==========点击通知:" + intent);
            JSONObject json = null;
            String strMessage = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            String strExtras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("rid==========点击通知:" + strMessage);
            json = new JSONObject(strExtras);

            // Only the opened-notification action is acted on; other actions fall through without
            // effect.
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction() )) {

                System.out.println("rid==========点击通知:" + json.toString());
                System.out.println("rid==========点击通知:" + json.optString("link_type"));
                try {
                    // An empty id, including a missing one, is treated as logged out;
                    // MODE_MULTI_PROCESS makes the preferences re-read the file, so a value saved
                    // by another process is seen.
                    SharedPreferences sf = context.getSharedPreferences("data_file", context.MODE_MULTI_PROCESS);
                    String token = sf.getString("id", "");
                    System.out.println("rid==========点击通知token:" + token);

                    // Types 0 and 1 both open link_url with title "站内咨询" and type "post"; 0 builds
                    // a fresh intent and returns right after redirecting to login, while 1 reuses
                    // the incoming intent, so the push extras travel along to the web view.
                    if (json.optString("link_type").equals("0")) {


                            if (token.equals("")) {
                                Intent loginIntent = new Intent(context, LoginEntryActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(loginIntent);

                                return;
                            }


                                System.out.println("rid==========点击通知:跳转");
                                Intent webIntent = new Intent(context,KKUrlWebViewActivity.class);

                                webIntent.setClass(context, KKUrlWebViewActivity.class);
                                webIntent.putExtra("url", json.optString("link_url"));
                                webIntent.putExtra("title", "站内咨询");
                                webIntent.putExtra("type", "post");
                                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webIntent);


                    } else if (json.optString("link_type").equals("1")) {

                        if(token.equals("")){
                            Intent loginIntent = new Intent(context, LoginEntryActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(loginIntent);
                        }else {
                                intent.setClass(context, KKUrlWebViewActivity.class);
                                intent.putExtra("url", json.optString("link_url"));
                                intent.putExtra("title", "站内咨询");
                                intent.putExtra("type", "post");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                    } else if (json.optString("link_type").equals("2")) {
                        // Goods pages need no login check, and the id comes from link_id rather
                        // than link_url.
                        intent.setClass(context, KKGoodInfoActivity.class);
                        intent.putExtra("goodid", json.optString("link_id"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (json.optString("link_type").equals("3")) {
                        intent.setClass(context, KKClassificationActivity.class);
                        // The category id is appended to the base address; for example link_url
                        // "12" gives the base followed by category.php?id=12.
                        intent.putExtra("url", context.getResources().getString(R.string.address_base_kk)+"category.php?id="+json.optString("link_url"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else if(json.optString("link_type").equals("4")){

                        intent.setClass(context, KKCouponListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if(json.optString("link_type").equals("6")){
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }

}
