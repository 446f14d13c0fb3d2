/*
 * Lets a user reset a password in two server calls: one that emails a verification code, and one
 * that submits that code with a new password. Text watchers on the four inputs keep the reset
 * button's look in step with how complete the form is. A background thread posts a tick every
 * second to a main-thread Handler. The Handler runs the 60-second countdown on the code label, and
 * that label text decides whether a new code may be requested. The code request fills contentid,
 * which the reset request later sends as user_id.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class KKResetPwdActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other screens see null once this screen is
     * gone.
     */
    public static  KKResetPwdActivity instance = null;
    private ImageView back;
    private TextView btn_reset;
    private EditText et_email;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_pwd_again;
    private TextView getVertifyCode;
    private ImageView pwd_eye;
    private ImageView pwd_eye2;
    private TextView ic_error, ic_error_ercode,ic_error_p,ic_error_p2;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the "content" value from a successful code request; an empty string means no code was
     * obtained on this screen, and user_id is then left out of the reset request.
     */
    private String contentid = "";
    private static final int FAST_CLICK_DELAY_TIME = 1000; // 快速点击间隔
    private long lastClickTime;
    /**
     * On API 21 and up, lets the layout draw under a transparent status bar; on API 19–20 it makes
     * the bar translucent; below 19 it changes nothing.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            //让应用主题内容占用系统状态栏的空间,注意:下面两个 flag 要结合使用
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag must come before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour API, so a translucent bar is the closest match.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init(), because init() looks up every view in it.
        setContentView(R.layout.activity_kk_resetpwd);
        setStatusBarFullTransparent();
        instance = this;

        // The ticker only sends messages; the Handler acts on them on the main thread after
        // onCreate returns, so getVertifyCode is already assigned by the first tick one second
        // later.
        myThread = new MyThread(); //创建新线程
        thread = new Thread(myThread); //onDestroy 时中断
        thread.start(); //启动新线程


        // Logs the screen-open event with both analytics services under the same event name.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd", null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("reset_pwd", null);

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps callers from reaching a destroyed activity.
        instance = null;

        // The interrupt makes Thread.sleep in MyThread throw InterruptedException, which breaks
        // its loop. If the interrupt arrives between sleeps, the next sleep throws at once.
        if(thread!=null){
            thread.interrupt();
        }
        thread= null;
    }

    /**
     * Left empty; views are looked up in init() instead.
     */
    @Override
    protected void findViewById() {
    }

    /**
     * Binds the views, attaches the input watchers, ties the two eye icons together and routes the
     * remaining taps to clickEvent.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        btn_reset = (TextView) findViewById(R.id.btn_reset);
        // Half opacity marks the form as incomplete. The button stays clickable, and clickEvent
        // checks the form again before acting.
        btn_reset.setAlpha((float)0.5);
        et_email = (EditText) findViewById(R.id.et_email);
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the email clears its error marker, which a 1006 or 1007 code
                // response sets.
                ic_error.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Removes characters whose code lies between 19968 and 40959 inclusive. Changing
                // the Editable here fires the watchers again on the shortened text.
                if (editable.length() > 0)
                {
                    for (int i = 0; i < editable.length(); i++)
                    {
                        char tempChar = editable.charAt(i);	//判断输入的字符是否为汉字
                        if(tempChar >= 19968 && tempChar <= 40959)
                        {
                            editable.delete(i, i+1);
                        }
                    }
                }
                // Runs after every edit, so the button's look always follows the current contents
                // of all four fields.
                setRegBtn_status();
            }
        });

        ic_error = (TextView) findViewById(R.id.ic_error);
        ic_error_ercode = (TextView) findViewById(R.id.ic_error_p_ercode);
        ic_error_p = (TextView) findViewById(R.id.ic_error_p);
        ic_error_p2 = (TextView) findViewById(R.id.ic_error_p2);


        et_pwd = (EditText) findViewById(R.id.et_pwd);

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Either password field hides both password error markers, because a 2004 reset
                // response or a mismatch sets them together.
                ic_error_p.setVisibility(View.INVISIBLE);
                ic_error_p2.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Recalculates the button state each time the new password changes.
                setRegBtn_status();
            }
        });

        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);

        et_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ic_error_p.setVisibility(View.INVISIBLE);
                ic_error_p2.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Recalculates the button state each time the repeated password changes.
                setRegBtn_status();
            }
        });

        et_code = (EditText) findViewById(R.id.et_code);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the code error marker that a 2003 reset response sets.
                ic_error_ercode.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the same character filter as the email field.
                if (editable.length() > 0)
                {
                    for (int i = 0; i < editable.length(); i++)
                    {
                        char tempChar = editable.charAt(i);	//判断输入的字符是否为汉字
                        if(tempChar >= 19968 && tempChar <= 40959)
                        {
                            editable.delete(i, i+1);
                        }
                    }
                }
                setRegBtn_status();
            }
        });


        pwd_eye = (ImageView) findViewById(R.id.pwd_eye);
        // The tag records whether passwords are shown: "0" means masked and "1" means visible.
        // Both icons start masked.
        pwd_eye.setTag("0");
        //密码是否可见

        pwd_eye2 = (ImageView) findViewById(R.id.pwd_eye2);
        pwd_eye2.setTag("0");
        //密码是否可见

        //显示隐藏密码
        pwd_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips both password fields and both icons together, so the two fields are always
                // masked or visible at the same time.
                if(pwd_eye.getTag().equals("0")){
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setTag("1");
                    pwd_eye2.setTag("1");
                    pwd_eye.setImageResource(R.drawable.eye_h);
                    pwd_eye2.setImageResource(R.drawable.eye_h);
                }
                else{
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setTag("0");
                    pwd_eye2.setTag("0");
                    pwd_eye.setImageResource(R.drawable.eye_n);
                    pwd_eye2.setImageResource(R.drawable.eye_n);
                }
            }
        });

        pwd_eye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads pwd_eye's tag rather than its own. Both tags are always set together, so
                // either icon gives the same toggle.
                if(pwd_eye.getTag().equals("0")){
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setTag("1");
                    pwd_eye2.setTag("1");
                    pwd_eye.setImageResource(R.drawable.eye_h);
                    pwd_eye2.setImageResource(R.drawable.eye_h);
                }
                else{
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setTag("0");
                    pwd_eye2.setTag("0");
                    pwd_eye.setImageResource(R.drawable.eye_n);
                    pwd_eye2.setImageResource(R.drawable.eye_n);
                }
            }
        });


        getVertifyCode = (TextView) findViewById(R.id.getVertifyCode);

        // back, btn_reset and getVertifyCode are handled by a case in clickEvent.
        back.setOnClickListener(clickEvent);
        btn_reset.setOnClickListener(clickEvent);
        et_code.setOnClickListener(clickEvent);
        getVertifyCode.setOnClickListener(clickEvent);


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the "success" extra from the returned Intent, and only when the result is
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            Bundle bundle=data.getExtras();
            boolean success = bundle.getBoolean("success");
        }
    }

    private void kk_checkEditText() {
        //检查密码格式是否正确
        if(!isPassWord(et_pwd.getText().toString())){
            // Warns when isPassWord rejects the new password; the message asks for 6 to 12
            // characters that mix digits and letters.
            Toast.makeText(KKResetPwdActivity.this, "请输入6-12位同时包含数字与字母组合", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * The form counts as complete when the email has at least 1 character, the code exactly 6, and
     * each password at least 6. For example, a 5-digit code keeps the button grey at half opacity.
     */
    private void setRegBtn_status(){
        if(et_email.getText()!=null&&et_email.getText().toString().length()>=1 &&
                et_code.getText()!=null&& et_code.getText().toString().length()==6 &&
                et_pwd.getText()!=null&& et_pwd.getText().toString().length()>=6 &&
                et_pwd_again.getText()!=null&& et_pwd_again.getText().toString().length()>=6){
            btn_reset.setTextColor(Color.WHITE);
            btn_reset.setAlpha((float)1);
        }else{
            btn_reset.setTextColor(Color.GRAY);
            btn_reset.setAlpha((float)0.5);
        }
    }



    /**
     * Uses the same condition as setRegBtn_status, so a tap on a dimmed button does nothing and
     * shows no message.
     */
    private Boolean getRegBtn_status(){
        if(et_email.getText()!=null&&et_email.getText().toString().length()>=1 &&
                et_code.getText()!=null&& et_code.getText().toString().length()==6 &&
                et_pwd.getText()!=null&& et_pwd.getText().toString().length()>=6 &&
                et_pwd_again.getText()!=null&& et_pwd_again.getText().toString().length()>=6){
           return true;
        }else{
            return false;
        }
    }

    /**
     * Seconds left in the code countdown; 0 means a new code may be requested.
     */
    private int djs = 0;

    /**
     * 利用消息处理机制
     */
    final Handler handler = new Handler() {
        // Runs on the main thread for each tick from MyThread and updates the code label from djs.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // After djs is set to 60, the ticks show 59s down to 0s. The next tick finds djs
                // at 0 and restores the request text, so a new code is possible about 61 seconds
                // after success.
                if(djs>0) {
                    djs --;
                    getVertifyCode.setText(djs+"s");
                }else{
                    // While djs is 0, every tick writes this text again. The click handler
                    // compares the label against this same text, so it must stay identical to the
                    // string there.
                    getVertifyCode.setText("获取验证码");
                }
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Started in onCreate and interrupted in onDestroy, which ends the tick loop.
     */
    Thread thread;
    // 创建一个线程类
    public class MyThread implements Runnable {

        @Override
        public void run() {
            // Loops until interrupted and sends one what=1 message per second whether or not a
            // countdown is running.
            while (true) {
                try {
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒
                    Message message = new Message();
                    message.what = 1; // 消息(一个整型值)
                    handler.sendMessage(message);// 每隔1秒发送一个msg给handler
                } catch (InterruptedException e) {
                    // Interruption is the only way out of the loop; any other exception is ignored
                    // and the ticks go on.
                    break;
                } catch (Exception e) {
                }

            }

        }

    }

    MyThread myThread;

    /**
     * Asks the server to send a code to the entered email. Success stores contentid and starts the
     * 60-second countdown; each failure path logs a fail event.
     */
    private void kk_getVertifyCode(){
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha", null);
        mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha", null);
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=get_v_code";
        RequestParams params = new RequestParams();
        // Only the email is sent. The click handler has already made sure it is not empty.
        params.put("email", et_email.getText().toString());
        System.out.println("卡客发送验证码user_name:" + params);
        RestClient.asyPost(KKResetPwdActivity.this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                System.out.println("卡客发送验证码:" + response.toString());

                // Error code 0 is success; 1006 and 1007 also mark the email field; any other code
                // shows only the server's message.
                if (response.optInt("error") == 0){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_suc", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_suc", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    // Kept for the reset request, which sends it as user_id.
                    contentid = response.optString("content");
                    // Starting the countdown changes the label away from the request text on the
                    // next tick, which blocks new requests until it runs out.
                    djs = 60;
                    hideCustomProgressDialog();
                } else if (response.optInt("error") == 1006) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_fail", null);
                    ic_error.setVisibility(View.VISIBLE);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                } else if (response.optInt("error") == 1007) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_fail", null);
                    ic_error.setVisibility(View.VISIBLE);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                } else{
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }

            }

            // A transport failure with a JSON body only logs and hides the dialog; the user sees
            // no message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                System.out.println("卡客发送验证码1:" + throwable.toString());
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_fail", null);
                mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_fail", null);
                hideCustomProgressDialog();
            }

            // A failure whose body is not JSON, or is missing, is handled the same way but also
            // logs the HTTP status.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                System.out.println("卡客发送验证码2:" + statusCode+"/"+throwable.toString());
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_captcha_fail", null);
                mFirebaseAnalytics.logEvent("reset_pwd_btn_captcha_fail", null);
                hideCustomProgressDialog();
            }
        });

    }

    /**
     * Checks the fields in order (email, code, new password, then a match with the repeat) and
     * stops at the first that fails with a message. It then posts the code and new password.
     */
    private void kk_resetPwd() {

        if(et_email.getText().toString()!=null&&!et_email.getText().toString().equals("")){

        }else{
            Toast.makeText(KKResetPwdActivity.this, "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }

        if(et_code.getText().toString()!=null&&!et_code.getText().toString().equals("")){

        }else{
            Toast.makeText(KKResetPwdActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        if(et_pwd.getText().toString()!=null&&!et_pwd.getText().toString().equals("")){

        }else{
            Toast.makeText(KKResetPwdActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
            return;
        }
        // A mismatch also shows the second password error marker; editing either password field
        // hides it again.
        if(!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())){
            Toast.makeText(KKResetPwdActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
            ic_error_p2.setVisibility(View.VISIBLE);
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn", null);
        mFirebaseAnalytics.logEvent("reset_pwd_btn", null);

        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=reset_password2";
        RequestParams params = new RequestParams();
        // The email is checked above but not sent; the account is identified by the code and, when
        // present, user_id.
        params.put("code", et_code.getText().toString());
        params.put("new_password", et_pwd.getText().toString());
        // user_id is only included after a successful code request on this screen.
        if(!contentid.equals("")) {
            params.put("user_id", contentid);
        }

        RestClient.asyPost(KKResetPwdActivity.this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                System.out.println("卡客重置密码:" + response.toString());

                // 0 closes this screen and the screen held in KKResetPwdPreActivity.instance, if
                // any; 2003 marks the code field; 2004 marks both password fields; other codes
                // show only the server's message.
                if (response.optInt("error") == 0) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_suc", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_suc", null);
                    // The null check covers the case where that earlier screen was already
                    // destroyed and has cleared its reference.
                    if (KKResetPwdPreActivity.instance != null) {

                        KKResetPwdPreActivity.instance.finish();
                    }
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                    // Finishing this screen also interrupts the ticker through onDestroy.
                    KKResetPwdActivity.this.finish();
                }else if(response.optInt("error") == 2002){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else if(response.optInt("error") == 2003){
                    // The marker stays visible until the code field is edited.
                    ic_error_ercode.setVisibility(View.VISIBLE);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else if(response.optInt("error") == 2004){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    // Both password markers are shown together, matching how the watchers clear
                    // them together.
                    ic_error_p.setVisibility(View.VISIBLE);
                    ic_error_p2.setVisibility(View.VISIBLE);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else if(response.optInt("error") == 2005){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else if(response.optInt("error") == 2006){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else if(response.optInt("error") == 2007){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                    Toast.makeText(KKResetPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }

            }

            // Network or server failures show the shared network_fail text instead of a server
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                hideCustomProgressDialog();
            }

            // Same handling as the JSON failure case, for responses whose body is not JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_fail", null);
                mFirebaseAnalytics.logEvent("reset_pwd_fail", null);
                hideCustomProgressDialog();
            }
        });

    }

    /**
     * Handles taps on the reset button, the back icon and the code label.
     */
    private OnClickListener clickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset:
                    // Makes no request unless the form is complete by the same rule that sets the
                    // button's look.
                    if(getRegBtn_status()){
                        kk_resetPwd();
                    }

                    break;
                case R.id.back:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_return", null);
                    mFirebaseAnalytics.logEvent("reset_pwd_btn_return", null);
                    // Logs the same return event as the hardware back key before closing.
                    finish();
                    break;
                case R.id.getVertifyCode:
                    // An empty email gets a prompt and no request.
                    if(!(et_email.getText() != null && !et_email.getText().toString().equals(""))){
                        Toast.makeText(KKResetPwdActivity.this, "请输入邮箱", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        // Sends a request only when the label shows the request text, that is,
                        // when djs has reached 0 and at least one tick has run since.
                        if(getVertifyCode.getText().toString().equals("获取验证码")) {
                            kk_getVertifyCode();
                        }
                    }
                    break;
            }
        }

    };
    /**
     * Handles the first press of the back key itself: it logs the return event, finishes and
     * returns true to consume the press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "reset_pwd_btn_return", null);
            mFirebaseAnalytics.logEvent("reset_pwd_btn_return", null);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
