/*
 * Runs a combined sign-in and registration screen with three paths: sign in with an account name
 * and password, register with an email and a password typed twice, or sign in through WeChat. init
 * wires all views and watchers. Every text change goes into setRegBtn_status, which dims or lights
 * the two submit buttons by the same rules that getRegBtn_status and getRegBtn_status_login apply
 * when they are tapped. A successful registration logs straight in through kk_login, which stores
 * the returned token and names in MyApplication and finishes the activity. The WeChat path runs
 * getOpenId, then getWXinfo, then kk_isBingingWx, and ends either with a stored token or with a
 * binding screen whose result comes back through onActivityResult into kk_login.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.interfaces.ListenerManager;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKBingingWxActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKResetPwdActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKXieyiWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that onResp receives the WeChat results routed by the
 * handleIntent call in onCreate.
 */
public class LoginEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private ImageView back;
    private EditText et_username,et_pwd;
    private TextView btn_login;

    private ImageView img_weixin;
    /**
     * Static so the WeChat API object built in onCreate can be reached outside this class; each
     * new instance of the activity replaces it.
     */
    public static IWXAPI mWxApi;
    /**
     * Holds the live activity from the end of onCreate until onDestroy, and null otherwise, so
     * outside code can reach the open screen.
     */
    public static LoginEntryActivity instance = null;
    /**
     * Set when the WeChat image is tapped and checked in onResume, so the stored WeChat code is
     * exchanged only after a round trip started from this screen. It is a boxed Boolean, but this
     * class only ever assigns it true or false.
     */
    private Boolean wxclick=false;
    private long exitTime = 0;

    /**
     * JPush registration ID, read once in onCreate and sent as registration_id by kk_login and
     * kk_isBingingWx; requests send whatever value was read, even an empty one.
     */
    String rid = "";
    private ImageView btnclear;

    private TextView resetPwd,xieyi;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AlertDialog confirmDeleteDialog_update = null;

    private TextView tab_reg,tab_reg_small,tab_login,tab_login_small;
    private LinearLayout rl_tab_login,rl_tab_reg;
    private View tab_view_login,tab_view_reg;
    /**
     * Lets the layout draw behind a transparent status bar. The branches depend on the API level
     * because setStatusBarColor exists only from Lollipop on.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            // Clears the translucent flag first, because a translucent status bar would override
            // the color set below.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Extends the layout under the status bar while keeping insets stable, so content sits
            // behind the transparent bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            // KitKat has no status bar color API, so the translucent flag is the nearest option;
            // below KitKat nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up every view by id and would get null
        // without it.
        setContentView(R.layout.activity_kk_login_new);
        setStatusBarFullTransparent();
        init();
        // Records that the login and registration screen was opened, in both analytics services,
        // under the same event name.
        AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(),"loginAndRegister", null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("loginAndRegister", null);
        // Published only after init has bound the views, so outside code reaching it through the
        // static field finds them ready.
        instance = this;

        // Built from the application context, so the static API object does not hold on to this
        // activity.
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        // If this activity was started by a WeChat callback intent, the intent is routed to onReq
        // or onResp on this object.
        mWxApi.handleIntent(getIntent(), this);
        mWxApi.registerApp("YOUR_WX_APP_ID");

        //极光推送：jiguang 获取注册id
        rid = JPushInterface.getRegistrationID(this);
        // Debug print of the registration ID to standard output.
        System.out.println("卡客rid:"+rid);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the WeChat button was tapped. The authorization code is read from
        // MyApplication, which is where this path expects it on return from WXEntryActivity.
        if(wxclick){
            // An empty code means none has arrived yet; wxclick stays true, so a later resume can
            // try again.
            if(!MyApplication.getInstance().getwxcode().equals("")){
                getOpenId(MyApplication.getInstance().getwxcode());
                // Cleared only after a code was found, so one tap starts at most one exchange.
                wxclick=false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not keep the destroyed activity reachable.
        instance = null;
    }

    //定义按钮点击监听事件
    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:/*登录*/
                    // The login button stays clickable while dimmed, so the enabling rule is
                    // applied again: an account name of at least one character and a password of
                    // at least six, otherwise the tap is ignored.
                    if(!getRegBtn_status_login()){return;}
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LoginEntryActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    if (!et_username.equals("") && et_username != null) {
                        if (!et_pwd.equals("") && et_pwd != null) {
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_btn", null);
                            mFirebaseAnalytics.logEvent("login_btn", null);
                            // The type "login" is what makes kk_login report login_suc; the
                            // automatic logins after registration or binding pass an empty type.
                            kk_login(et_username.getText().toString(), et_pwd.getText().toString(),"login");
                        } else {
                            Toast.makeText(LoginEntryActivity.this, "请填写密码", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginEntryActivity.this, "请填写用户名", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.img_weixin:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_btn_wx", null);
                    mFirebaseAnalytics.logEvent("login_btn_wx", null);
                    // Marks the round trip so that onResume exchanges the code once it has been
                    // stored.
                    wxclick=true;
                    // Hands WeChat authorization to WXEntryActivity with the extra from=wx; the
                    // result is picked up in onResume, not in this handler.
                    Intent intent = new Intent(LoginEntryActivity.this, WXEntryActivity.class);
                    intent.putExtra("from", "wx");
                    startActivity(intent);
                    break;
                case R.id.btnclear:/*清除*/

                    break;
                case R.id.resetPwd:/*忘记密码*/
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_btn_reset_pwd", null);
                    mFirebaseAnalytics.logEvent("login_btn_reset_pwd", null);
                    startActivity(new Intent(LoginEntryActivity.this, KKResetPwdActivity.class));
                    break;
                /*----------------------------------- 注册里面的事件 -----------------------------------*/
                case R.id.btn_register:/*注册*/
                    // Like the login button, the dimmed register button still gets taps, so the
                    // enabling rule is checked before the field validation runs.
                    if(getRegBtn_status()){
                        kk_checkEditText();
                    }
                    break;
                // The large and small labels of each tab both switch to that tab and report the
                // same analytics event.
                case R.id.tab_login:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login", null);
                    mFirebaseAnalytics.logEvent("login", null);
                    changeTab("login");
                    break;
                case R.id.tab_login_small:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login", null);
                    mFirebaseAnalytics.logEvent("login", null);
                    changeTab("login");
                    break;
                case R.id.tab_reg:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"register", null);
                    mFirebaseAnalytics.logEvent("register", null);
                    changeTab("reg");
                    break;
                case R.id.tab_reg_small:
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"register", null);
                    mFirebaseAnalytics.logEvent("register", null);
                    changeTab("reg");
                    break;
            }
        }
    };

    /**
     * Binds every view and attaches its listeners. It runs once from onCreate, and its order
     * matters because the watchers call setRegBtn_status, which reads views from both the login
     * and the registration parts.
     */
    private void init() {
        back =(ImageView) findViewById(R.id.back);/*返回*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before closing, tells the home screen to select its first bottom menu entry, if
                // a listener is registered.
                if (ListenerManager.updateUIListener != null) {
                    ListenerManager.updateUIListener.updateHomeActivity(KKHomeActivity.bottomMenuTexts[0]);
                }
                finish();
            }
        });
        xieyi=(TextView)findViewById(R.id.xieyi);/*注册协议*/
        // Underlines the agreement link by setting the paint flags, which replaces any other flags
        // already on that paint.
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_btn_privacy_agreement", null);
                mFirebaseAnalytics.logEvent("reg_btn_privacy_agreement", null);
                Intent intent = new Intent(LoginEntryActivity.this, KKXieyiWebViewActivity.class);
                startActivity(intent);
            }
        });

        /*注册失败icon*/
        ic_error=(TextView)findViewById(R.id.ic_error);
        // These markers are shown by failed registrations or logins and hidden again by the text
        // watchers as soon as the related field changes.
        ic_error_p=(TextView)findViewById(R.id.ic_error_p);
        ic_error_p2=(TextView)findViewById(R.id.ic_error_p2);
        ic_error_p_login=(TextView)findViewById(R.id.ic_error_p_login);
        btn_login=(TextView)findViewById(R.id.btn_login);/*LOGIN*/
        et_username=(EditText) findViewById(R.id.et_username);/*用户名*/
        if(!MyApplication.getInstance().getLoginUserName().equals("")){
            // Pre-fills the last account name stored by a successful kk_login. This happens before
            // mTextWatcher is attached, so setText does not trigger a button update here.
            et_username.setText(MyApplication.getInstance().getLoginUserName());
        }
        et_pwd=(EditText) findViewById(R.id.et_pwd);/*密码*/
        // Editing the login password hides its error marker at once, and both buttons are
        // re-evaluated after the edit is applied.
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ic_error_p_login.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRegBtn_status();
            }
        });
        img_weixin=(ImageView) findViewById(R.id.img_weixin);/*微信登录*/
        btnclear=(ImageView) findViewById(R.id.btnclear);/*清除*/
        btnclear.setOnClickListener(clickEvent);
        resetPwd=(TextView) findViewById(R.id.resetPwd);/*重置密码*/
        btn_login.setOnClickListener(clickEvent);
        // Starts dimmed; setRegBtn_status brightens it once both login fields qualify.
        btn_login.setAlpha(0.5f);
        et_username.setOnClickListener(clickEvent);
        // Password-type fields can switch to a monospace font; setting the default typeface keeps
        // this field like the other inputs.
        et_pwd.setTypeface(Typeface.DEFAULT);
        et_pwd.setOnClickListener(clickEvent);
        et_pwd.setOnClickListener(clickEvent);
        img_weixin.setOnClickListener(clickEvent);
        resetPwd.setOnClickListener(clickEvent);

        // Attached only here, after the stored name was filled in. Otherwise that setText would
        // run setRegBtn_status while et_email and the other registration views were still null.
        et_username.addTextChangedListener(mTextWatcher);

        tab_login=(TextView)findViewById(R.id.tab_login);
        tab_login.setOnClickListener(clickEvent);
        tab_login_small=(TextView)findViewById(R.id.tab_login_small);
        tab_login_small.setOnClickListener(clickEvent);
        tab_view_login=(View)findViewById(R.id.tab_view_login);

        tab_reg=(TextView)findViewById(R.id.tab_reg);
        tab_reg.setOnClickListener(clickEvent);
        tab_reg_small=(TextView)findViewById(R.id.tab_reg_small);
        tab_reg_small.setOnClickListener(clickEvent);
        tab_view_reg=(View)findViewById(R.id.tab_view_reg);
        // At start only the login indicator and the login panel show; changeTab swaps the two
        // sets.
        tab_view_reg.setVisibility(View.GONE);

        rl_tab_login=(LinearLayout)findViewById(R.id.rl_tab_login);
        rl_tab_login.setVisibility(View.VISIBLE);
        rl_tab_reg=(LinearLayout)findViewById(R.id.rl_tab_reg);
        rl_tab_reg.setVisibility(View.GONE);

        /*----------------------------------- 注册里面的部分 -----------------------------------*/
        btn_register=(TextView)findViewById(R.id.btn_register);/*注册*/
        // Starts dimmed, like the login button, until setRegBtn_status finds all registration
        // fields valid.
        btn_register.setAlpha(0.5f);
        et_email=(EditText)findViewById(R.id.et_email);/*注册邮箱*/
        // Editing the email hides its error marker. After each edit, characters in the range
        // U+4E00 to U+9FFF are stripped before the buttons are updated.
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ic_error.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉输入的中文字符
                if(s.length()>0) {
                    // Removes matching characters from the Editable in place; for example "ab中c"
                    // becomes "abc". Changing the Editable inside afterTextChanged makes the
                    // watcher run again on the edited text.
                    for(int i=0; i<s.length(); i++){
                        char c = s.charAt(i);
                        if(c>=(char)0x4e00 && c<=(char)0x9fff){
                            s.delete(i, i+1);
                        }
                    }
                }

                // Runs after the filtering, so the enabling rule sees the cleaned email.
                setRegBtn_status();
            }
        });
        pwd_eye = (ImageView) findViewById(R.id.pwd_eye);
        // The tags hold the visibility state as strings: "0" means the password is masked and "1"
        // means it is shown as typed.
        pwd_eye.setTag("0");
        pwd_eye2 = (ImageView) findViewById(R.id.pwd_eye2);
        pwd_eye2.setTag("0");
        // Each eye icon controls both registration password fields together and writes both tags,
        // so the two icons always show the same state.
        pwd_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwd_eye.getTag().equals("0")){
                    // HideReturnsTransformationMethod shows the text as typed;
                    // PasswordTransformationMethod masks it.
                    et_pwd_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_reg_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setTag("1");
                    pwd_eye2.setTag("1");
                    pwd_eye.setImageResource(R.drawable.eye_h);
                    pwd_eye2.setImageResource(R.drawable.eye_h);
                }else{
                    et_pwd_reg.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_reg_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setTag("0");
                    pwd_eye2.setTag("0");
                    pwd_eye.setImageResource(R.drawable.eye_n);
                    pwd_eye2.setImageResource(R.drawable.eye_n);
                }
            }
        });
        // Same toggle as pwd_eye. It reads pwd_eye's tag, which is reliable because every toggle
        // writes both tags.
        pwd_eye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwd_eye.getTag().equals("0")){
                    et_pwd_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_reg_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setTag("1");
                    pwd_eye2.setTag("1");
                    pwd_eye.setImageResource(R.drawable.eye_h);
                    pwd_eye2.setImageResource(R.drawable.eye_h);
                }else{
                    et_pwd_reg.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_reg_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setTag("0");
                    pwd_eye2.setTag("0");
                    pwd_eye.setImageResource(R.drawable.eye_n);
                    pwd_eye2.setImageResource(R.drawable.eye_n);
                }
            }
        });
        pwd_eye_login = (ImageView) findViewById(R.id.pwd_eye_login);
        pwd_eye_login.setTag("0");
        // The login password has its own eye icon and tag, independent of the two registration
        // icons.
        pwd_eye_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwd_eye_login.getTag().equals("0")){
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye_login.setTag("1");
                    pwd_eye_login.setImageResource(R.drawable.eye_h);
                }else{
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye_login.setTag("0");
                    pwd_eye_login.setImageResource(R.drawable.eye_n);
                }
            }
        });
        reg_xieyi_check = (ImageView) findViewById(R.id.reg_xieyi_check);
        // The agreement box starts checked ("1"), so registration can be enabled without touching
        // it; unchecking it dims the register button at once.
        reg_xieyi_check.setTag("1");
        reg_xieyi_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reg_xieyi_check.getTag().equals("1")){
                    reg_xieyi_check.setImageResource(R.drawable.reg_check_n);
                    reg_xieyi_check.setTag("0");
                }else{
                    reg_xieyi_check.setImageResource(R.drawable.reg_check_h);
                    reg_xieyi_check.setTag("1");
                }
                // Re-evaluates the buttons, because the checkbox tag is part of the register rule.
                setRegBtn_status();
            }
        });
        et_pwd_reg=(EditText)findViewById(R.id.et_pwd_reg);/*注册密码*/
        et_pwd_reg_again=(EditText)findViewById(R.id.et_pwd_reg_again);/*注册密码*/
        // A change to either registration password hides both password markers, because the
        // mismatch marker concerns the pair of fields.
        et_pwd_reg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ic_error_p.setVisibility(View.INVISIBLE);
                ic_error_p2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRegBtn_status();
            }
        });
        et_pwd_reg_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ic_error_p.setVisibility(View.INVISIBLE);
                ic_error_p2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRegBtn_status();
            }
        });

        et_pwd_reg.setTypeface(Typeface.DEFAULT);
        et_pwd_reg_again.setTypeface(Typeface.DEFAULT);

        // The register button goes through the shared clickEvent, where getRegBtn_status gates
        // kk_checkEditText.
        btn_register.setOnClickListener(clickEvent);
    }

    /*----------------------------------- 注册里面的部分 -----------------------------------*/
    private TextView btn_register;/*注册*/
    private EditText et_email,et_pwd_reg,et_pwd_reg_again;/*注册*/
    private ImageView pwd_eye,pwd_eye2,reg_xieyi_check,pwd_eye_login;
    private TextView ic_error,ic_error_p,ic_error_p2,ic_error_p_login;
    /**
     * Attached only to the account name field; after each edit it recomputes the state of both
     * buttons.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            setRegBtn_status();
        }
    };

    /**
     * Sets both buttons' colour and alpha from the current field contents. Example: email "a",
     * password "123456" entered twice and the box checked gives a white register button at full
     * alpha; a password of "12345" makes it grey at 0.5. The login button uses the same
     * six-character minimum for et_pwd and needs at least one character of account name.
     */
    private void setRegBtn_status(){
        if(et_email.getText()!=null&&et_email.getText().toString().length()>=1&&
                et_pwd_reg.getText()!=null&&et_pwd_reg.getText().toString().length()>=6&&
                et_pwd_reg_again.getText()!=null&&et_pwd_reg_again.getText().toString().length()>=6&&
                reg_xieyi_check.getTag().equals("1")){
            btn_register.setTextColor(Color.WHITE);
            btn_register.setAlpha(1.0f);
        }else{
            btn_register.setTextColor(Color.GRAY);
            btn_register.setAlpha(0.5f);
        }
        if(et_username.getText()!=null&&et_username.getText().toString().length()>=1&&
                et_pwd.getText()!=null&&et_pwd.getText().toString().length()>=6){
            btn_login.setTextColor(Color.WHITE);
            btn_login.setAlpha(1.0f);
        }else{
            btn_login.setTextColor(Color.GRAY);
            btn_login.setAlpha(0.5f);
        }
    }

    /**
     * Returns the exact condition setRegBtn_status uses to brighten the register button. The two
     * must change together, or the button's look and its behaviour will disagree.
     */
    private Boolean getRegBtn_status(){
        if(et_email.getText()!=null&&et_email.getText().toString().length()>=1&&
                et_pwd_reg.getText()!=null&&et_pwd_reg.getText().toString().length()>=6&&
                et_pwd_reg_again.getText()!=null&&et_pwd_reg_again.getText().toString().length()>=6&&
                reg_xieyi_check.getTag().equals("1")){
            return true;
        }else{return false;}
    }
    /**
     * Returns the login half of setRegBtn_status's rule, checked in clickEvent before kk_login is
     * called.
     */
    private Boolean getRegBtn_status_login(){
        if(et_username.getText()!=null&&et_username.getText().toString().length()>=1&&
                et_pwd.getText()!=null&&et_pwd.getText().toString().length()>=6){
            return true;
        }else{return false;}
    }
    /*----------------------------------- 注册里面的部分 -----------------------------------*/

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncation.
        // Example: 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, which becomes 44; 10 dp at
        // density 1.5 gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Swaps the tab labels, underline indicators and form panels. The selected tab shows its large
     * label and the other tab shows its small one, so each tab always has one visible, tappable
     * label.
     */
    private void changeTab(String type){
        // Any value other than "login" or "reg" matches neither block and leaves the screen
        // unchanged.
        if(type.equals("login")){
            tab_login.setVisibility(View.VISIBLE);
            tab_login_small.setVisibility(View.INVISIBLE);
            tab_reg_small.setVisibility(View.VISIBLE);
            tab_reg.setVisibility(View.INVISIBLE);
            tab_view_login.setVisibility(View.VISIBLE);
            tab_view_reg.setVisibility(View.GONE);
            rl_tab_login.setVisibility(View.VISIBLE);
            rl_tab_reg.setVisibility(View.GONE);
        }
        if(type.equals("reg")){
            tab_reg.setVisibility(View.VISIBLE);
            tab_reg_small.setVisibility(View.INVISIBLE);
            tab_login_small.setVisibility(View.VISIBLE);
            tab_login.setVisibility(View.INVISIBLE);
            tab_view_login.setVisibility(View.GONE);
            tab_view_reg.setVisibility(View.VISIBLE);
            rl_tab_login.setVisibility(View.GONE);
            rl_tab_reg.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Final validation before registering: a non-empty email, a non-empty password and two equal
     * password entries. Only then is kk_register called directly. Because getRegBtn_status has
     * already required lengths of at least 1 and 6, the mismatch check is the one that decides
     * here.
     */
    private void kk_checkEditText() {
        if (et_email.getText().toString() != null && !et_email.getText().toString().equals("")) {
                    if (et_pwd_reg.getText().toString() != null && !et_pwd_reg.getText().toString().equals("")) {
                        // A mismatch shows the marker on the password pair; the watchers on either
                        // password field hide it on the next edit.
                        if(!et_pwd_reg.getText().toString().equals(et_pwd_reg_again.getText().toString())){
                            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
                            ic_error_p2.setVisibility(View.VISIBLE);
                        }else{
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_btn", null);
                            mFirebaseAnalytics.logEvent("reg_btn", null);
                            kk_register();
                        }
                    } else {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                    }
        } else {
            Toast.makeText(this, "请输入注册邮箱", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server whether the email is free. An error of 0 continues with kk_registered and
     * then kk_register; every other code, or a failed request, ends with a toast and the progress
     * dialog hidden.
     */
    private void kk_checkemail() {
        String url=getResources().getString(R.string.address_base_kk)+"userfr.php?act=check_email";
        RequestParams params = new RequestParams();
        params.put("email",et_email.getText().toString());
        System.out.println("卡客 email 验证:"+et_email.getText().toString());
        // Shown here and hidden on each branch that ends the chain. On error 0 it stays up while
        // kk_registered runs.
        showCustomProgrssDialog();
        RestClient.asyPost(this, url , params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客 email 验证response:"+response.toString());
                // Error codes 1 and any other non-zero value both show the "already registered"
                // message.
                if(response.optInt("error")==0){//邮箱没注册过
                    kk_registered();
                }else if(response.optInt("error")==1){//邮箱已注册
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, "邮箱已经被注册", Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else{
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, "邮箱已经被注册", Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }

    /**
     * Posts the registration with the email, the password, app_type 2, the AppsFlyer ID and the
     * notification state. It hides the progress dialog once the server answers or the request
     * fails.
     */
    private void kk_register() {
        String url=getResources().getString(R.string.address_base_kk)+"userfr.php?act=act_register2";
        RequestParams params = new RequestParams();

        // notification_states and status are both "1" when MyApplication reports notifications
        // enabled and "2" otherwise; client is "android" in both branches.
        if(MyApplication.getInstance().checkNotifySetting()){
            params.put("notification_states","1");
            params.put("status","1");
            params.put("client","android");
        }else{
            params.put("notification_states","2");
            params.put("status","2");
            params.put("client","android");
        }
        params.put("password",et_pwd_reg.getText().toString());
        params.put("email",et_email.getText().toString());
        params.put("app_type", "2");
        params.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(this));
        RestClient.asyPost(this, url , params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客注册:"+response.toString());
                // Error 0 means the account was created; the new credentials are then used for an
                // immediate login.
                if(response.optInt("error")==0){//注册成功
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_suc", null);
                    mFirebaseAnalytics.logEvent("reg_suc", null);
                    Toast.makeText(LoginEntryActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    // Puts the new password into the activity result before the login starts, so
                    // it is in place if kk_login finishes the activity.
                    Intent back_Intent=new Intent();
                    back_Intent.putExtra("password", et_pwd_reg.getText().toString());
                    setResult(RESULT_OK, back_Intent);
                    // 注册成功后自动登录
                    kk_login(et_email.getText().toString(), et_pwd_reg.getText().toString(),"");
                }else if(response.optInt("error")==1001){
                    ic_error.setVisibility(View.VISIBLE);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                }else if(response.optInt("error")==1002){
                    ic_error.setVisibility(View.VISIBLE);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                }else if(response.optInt("error")==1003){
                    ic_error_p.setVisibility(View.VISIBLE);
                    ic_error_p2.setVisibility(View.VISIBLE);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                }else{
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                }
                // Runs for every server answer, including success, after the branch above has run.
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }
    /**
     * Posts with no parameters and continues to kk_register only when error is 0. Error 1 shows
     * the server's message; any other code only reports reg_fail and hides the dialog.
     */
    private void kk_registered() {
        String url=getResources().getString(R.string.address_base_kk)+"userfr.php?act=is_registered";
        RequestParams params = new RequestParams();
        RestClient.asyPost(this, url , params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客用户名唯一性:"+response.toString());
                if(response.optInt("error")==0){//用户名没有注册过
                    kk_register();
                }else if(response.optInt("error")==1){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    Toast.makeText(LoginEntryActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                }else{
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                    mFirebaseAnalytics.logEvent("reg_fail", null);
                    hideCustomProgressDialog();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"reg_fail", null);
                mFirebaseAnalytics.logEvent("reg_fail", null);
                hideCustomProgressDialog();
            }
        });
    }

    /** 微信登陆 */
    private void wxlogin() {
        // Starts WeChat authorization straight through the SDK: if WeChat is installed, it sends a
        // SendAuth request for the snsapi_userinfo scope, and the result arrives in onResp.
        System.out.println("卡客是否安装微信:"+mWxApi.isWXAppInstalled());
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state value unchanged with its response, which lets a response be
        // matched to the request.
        req.state = "tuuyuu_wx_login";
        mWxApi.sendReq(req);
    }

    /**
     * Logs in with the given account name and password. On error 0 it stores the user token, the
     * typed name and the server's user_name in MyApplication and finishes. The type argument only
     * decides whether login_suc is reported, and it must not be null because equals is called on
     * it.
     */
    private void kk_login(String tusername, String password,String type) {
        String url=getResources().getString(R.string.address_base_kk)+"userfr.php?act=do_login";
        RequestParams params = new RequestParams();
        // Notification state is encoded as in kk_register: "1" when enabled, "2" when not.
        if(MyApplication.getInstance().checkNotifySetting()){
            params.put("notification_states","1");
            params.put("status","1");
            params.put("client","android");
        }else{
            params.put("notification_states","2");
            params.put("status","2");
            params.put("client","android");
        }
        params.put("username", tusername);
        params.put("pwd", password);
        // Sends the app's version_number string resource and the JPush ID, so the server can tie
        // this login to the device's push registration.
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("registration_id", rid);
        params.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(this));
        // Shown before the request and hidden at the end of every callback below.
        showCustomProgrssDialog();
        RestClient.asyPost(this, url , params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                System.out.println("卡客登录:"+response.toString());
                if (response.optInt("error") ==0) {
                    try {
                        // Only the manual login button passes "login"; registration and binding
                        // logins skip this event.
                        if(type.equals("login")){
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_suc", null);
                            mFirebaseAnalytics.logEvent("login_suc", null);
                        }
                        // getJSONObject throws if content is missing or not an object; the
                        // exception is printed and the screen stays open with no message.
                        JSONObject content=response.getJSONObject("content");
                        MyApplication.getInstance().setId(content.optString("app_user_token"));
                        // Stores the name exactly as typed; init pre-fills the account field with
                        // it next time.
                        MyApplication.getInstance().setLoginUserName(tusername);
                        MyApplication.getInstance().setKefuUserName(content.optString("user_name"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(response.optInt("error") ==1002){ //用户名密码不对
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_fail", null);
                    mFirebaseAnalytics.logEvent("login_fail", null);
                    Toast.makeText(LoginEntryActivity.this.getApplicationContext(), "登录失败，用户名或密码错误", Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_fail", null);
                mFirebaseAnalytics.logEvent("login_fail", null);
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"login_fail", null);
                mFirebaseAnalytics.logEvent("login_fail", null);
                hideCustomProgressDialog();
            }
        });
    }
    /**
     * Sends the WeChat profile to the backend's WeChat login. Error 0 means the WeChat account is
     * already linked, and its token is stored. Error 1002 opens KKBingingWxActivity with the same
     * profile so an account can be linked; userInfo is final because the callback reads it.
     */
    private void kk_isBingingWx(final JSONObject userInfo) {
        String url=getResources().getString(R.string.address_base_kk)+"wxbd.php?act=wx_login";
        RequestParams params = new RequestParams();
        params.put("nickname",userInfo.optString("nickname"));
        params.put("sex",userInfo.optString("sex"));
        params.put("language",userInfo.optString("language"));
        params.put("province",userInfo.optString("province"));
        params.put("city",userInfo.optString("city"));
        params.put("country",userInfo.optString("country"));
        params.put("headimgurl",userInfo.optString("headimgurl"));
        params.put("unionid",userInfo.optString("unionid"));
        params.put("openid",userInfo.optString("openid"));
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("registration_id", rid);
        if(MyApplication.getInstance().checkNotifySetting()){
            params.put("notification_states","1");
            params.put("status","1");
        }else{
            params.put("notification_states","2");
            params.put("status","2");
        }
        // client is sent outside the branch because it is "android" in both cases.
        params.put("client","android");

        RestClient.asyPost(this, url , params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                System.out.println("卡客是否绑定微信:"+response.toString());
                if (response.optInt("error") ==0) {
                    try {
                        JSONObject content=response.getJSONObject("content");
                        // Unlike kk_login, only the user token is stored; the name fields in
                        // MyApplication keep their previous values.
                        MyApplication.getInstance().setId(content.optString("app_user_token"));
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"wx_login_suc", null);
                        mFirebaseAnalytics.logEvent("wx_login_suc", null);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(response.optInt("error") ==1002){//未绑定卡客，跳转到卡客绑定
                    Intent ite = new Intent(LoginEntryActivity.this, KKBingingWxActivity.class);
                    ite.putExtra("nickname", userInfo.optString("nickname"));
                    ite.putExtra("sex", userInfo.optString("sex"));
                    ite.putExtra("language", userInfo.optString("language"));
                    ite.putExtra("province", userInfo.optString("province"));
                    ite.putExtra("city", userInfo.optString("city"));
                    ite.putExtra("country", userInfo.optString("country"));
                    ite.putExtra("headimgurl", userInfo.optString("headimgurl"));
                    ite.putExtra("unionid", userInfo.optString("unionid"));
                    ite.putExtra("openid", userInfo.optString("openid"));
                    // Request code 11 is matched in onActivityResult, which then logs in with the
                    // account the binding screen returns.
                    startActivityForResult(ite, 11);
                }
                // Hides the dialog that getOpenId showed, which stayed up through getWXinfo and
                // this request.
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }
        });
    }
    /**
     * First step of the WeChat chain: exchanges the authorization code at WeChat's OAuth
     * access_token endpoint for an access token and openid, then passes both to getWXinfo.
     */
    private void getOpenId(String code) {
        // This dialog stays up through getWXinfo and kk_isBingingWx and is hidden by whichever
        // step ends the chain.
        showCustomProgrssDialog();
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        RestClient.asyGet(this, url, null,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject responseObject) {
                // An expired or reused code comes back as an errcode/errmsg object.
                if (responseObject.has("errcode")) {
                    Toast.makeText(LoginEntryActivity.this.getApplicationContext(), responseObject.optString("errmsg"), Toast.LENGTH_LONG).show();
                    hideCustomProgressDialog();
                    return;
                }
                // optString gives an empty string for an absent field, so getWXinfo is still
                // called if a field is missing.
                String access_token = responseObject.optString("access_token");
                String openid = responseObject.optString("openid");
                getWXinfo(access_token,openid);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable throwable) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                hideCustomProgressDialog();
            }
        });
    }
    /**
     * Fetches the WeChat profile for the token and openid and hands the whole response object to
     * kk_isBingingWx, which reads nickname, sex, location, avatar, unionid and openid from it.
     */
    private void getWXinfo(String access_token,String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
        RestClient.asyGet(this, url, null,new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject responseObject) {
                System.out.println("卡客微信信息:"+responseObject.toString());
                // The progress dialog is not hidden here; kk_isBingingWx hides it when its own
                // request completes.
                kk_isBingingWx(responseObject);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                hideCustomProgressDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable throwable) {
                Toast.makeText(LoginEntryActivity.this.getApplicationContext(), LoginEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                hideCustomProgressDialog();
            }

        });
    }

    /**
     * Left empty; views are looked up in init, which onCreate calls.
     */
    @Override
    protected void findViewById() {

    }
    /**
     * Requests coming from WeChat need no handling on this screen; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }
    /**
     * Handles a WeChat result delivered through handleIntent. Only success continues the login;
     * the other outcomes show their constant name as a toast.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 用户同意
                getOpenId(((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消了
                Toast.makeText(getApplicationContext(), "ERR_USER_CANCEL",
                        Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 拒绝授权
                Toast.makeText(getApplicationContext(), "ERR_AUTH_DENIED",
                        Toast.LENGTH_LONG).show();
                break;
            // Any other error code, such as a failed send or an unsupported request, ends here
            // with a generic toast.
            default:
                Toast.makeText(getApplicationContext(), "default",
                        Toast.LENGTH_LONG).show();

                break;
        }
    }
    /**
     * Handles BACK on key down the same way as the back arrow: it notifies the home screen,
     * finishes and consumes the event. The key-up event and every other key go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下的是BACK
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (ListenerManager.updateUIListener != null) {
                    ListenerManager.updateUIListener.updateHomeActivity(KKHomeActivity.bottomMenuTexts[0]);
                }
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, including a cancelled binding, are ignored and the
        // screen stays open.
        if(resultCode==RESULT_OK) {
            // Request codes 9 and 11 both log in with the username and password from the result
            // extras.
            if (requestCode == 9) {
                System.out.println("卡客 login from wx:"+data.getExtras().getString("username"));
                // The empty type keeps login_suc from being reported, as with the other automatic
                // logins.
                kk_login(data.getExtras().getString("username"), data.getExtras().getString("password"),"");
            }
            // Reached after KKBingingWxActivity, started by kk_isBingingWx, returns RESULT_OK with
            // the credentials of the linked account.
            if(requestCode == 11) {  //微信绑定卡客成功后继续登录
                System.out.println("卡客 login from wx:"+data.getExtras().getString("username"));
                kk_login(data.getExtras().getString("username"), data.getExtras().getString("password"),"");
            }
        }
    }
}
