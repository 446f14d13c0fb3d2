/*
 * Login screen that signs a user in to the backend either with a username and password or through
 * WeChat OAuth. Password login posts the credentials and the JPush registration id, stores the
 * returned token in MyApplication and closes the screen. The WeChat path runs as a chain: an auth
 * code is turned into an access token and openid by getOpenId, into a profile by getWXinfo, and
 * then into a backend login by kk_isBingingWx. If the backend has no account for that profile, a
 * binding screen opens, and its result comes back through onActivityResult to kk_login. Along the
 * way, the progress dialog shown at the start of either flow is hidden by whichever callback ends
 * it.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKRegisterActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKResetPwdActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKXieyiWebViewActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEntryNewActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
    /**
     * Set when the WeChat icon is tapped. onResume reads it and, once MyApplication holds a
     * non-empty code, starts the token exchange and clears the flag so that a later resume does
     * not repeat it.
     */
    private Boolean wxclick = false;
    private FirebaseAnalytics mFirebaseAnalytics;//firebase
    private long exitTime = 0;
    private TextView xieyi;
    private ImageView help;
    private TextView btn_register;
    private TextView btn_login;
    private EditText et_username;
    private EditText et_pwd;
    private TextView resetPwd;
    private ImageView img_weixin, btnclear;
    /**
     * Holds the live activity from onCreate until onDestroy resets it to null.
     */
    public static LoginEntryNewActivity instance;
    /**
     * JPush registration id, read in onCreate and sent as registration_id with every backend login
     * request; it stays an empty string until then.
     */
    String rid = "";

    /**
     * Static WeChat API handle, created again on every onCreate; handleIntent, sendReq and the
     * install check all go through it.
     */
    public static IWXAPI mWxApi;

    /**
     * Lets the layout draw under the status bar. On API 21+ it clears the translucent flag, asks
     * for a stable fullscreen layout and paints the bar transparent; on API 19–20 it can only set
     * the translucent flag; below 19 nothing changes.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before init(), because init looks up views in this layout.
        setContentView(R.layout.activity_kk_login_new);
        setStatusBarFullTransparent();
        init();
        instance = this;
        // The handle is created before handleIntent, because handleIntent routes any WeChat
        // response carried by the launching intent to onResp or onReq on this activity.
        mWxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WX_APP_ID");
        mWxApi.handleIntent(getIntent(), this);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        // The id is read after registerApp and stored in rid, so the login requests sent from this
        // screen include it.
        rid = JPushInterface.getRegistrationID(this);
        System.out.println("卡客rid:" + rid);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the WeChat screen started from the click handler returns, the auth code is picked
        // up from MyApplication. If the code is still empty, the flag stays set so the next resume
        // tries again.
        if (wxclick) {
            if (!MyApplication.getInstance().getwxcode().equals("")) {
                getOpenId(MyApplication.getInstance().getwxcode());
                wxclick = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * One listener shared by several views, dispatching on the view id. The username and password
     * fields are also attached, but their ids have no case, so taps on them fall to default and do
     * nothing.
     */
    private View.OnClickListener clickEvent = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_register:
                    Intent registerIntent = new Intent(LoginEntryNewActivity.this, KKRegisterActivity.class);
                    // Request code 9 lets onActivityResult log in with the credentials the
                    // registration screen returns.
                    startActivityForResult(registerIntent, 9);
                    break;
                case R.id.img_weixin:
                    // The flag is raised before the WeChat screen starts, so onResume knows to
                    // look for a code when this activity comes back.
                    wxclick = true;
                    Intent wxIntent = new Intent(LoginEntryNewActivity.this, WXEntryActivity.class);
                    wxIntent.putExtra("from", "wx");
                    startActivity(wxIntent);
                    break;
                case R.id.btn_login:
                    // The fields are read at tap time; kk_login rejects empty values before any
                    // request is sent.
                    kk_login(et_username.getText().toString(), et_pwd.getText().toString());
                    break;
                case R.id.resetPwd:
                    Intent intent = new Intent(LoginEntryNewActivity.this, KKResetPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnclear:
                    et_username.setText("");
                    // Clearing the text would also trigger mTextWatcher to hide the button, so
                    // this call only makes that explicit.
                    btnclear.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds views and listeners; it runs from onCreate after the layout is set.
     */
    private void init() {
        xieyi = findViewById(R.id.xieyi);
        // Setting the paint flag underlines the agreement link without any span markup.
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginEntryNewActivity.this, KKXieyiWebViewActivity.class);
                startActivity(intent);
            }
        });
        btn_register = findViewById(R.id.btn_register);
        btn_login = findViewById(R.id.btn_login);
        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        img_weixin = findViewById(R.id.img_weixin);
        btnclear = findViewById(R.id.btnclear);
        btnclear.setOnClickListener(clickEvent);
        resetPwd = findViewById(R.id.resetPwd);

        btn_register.setOnClickListener(clickEvent);
        btn_login.setOnClickListener(clickEvent);
        et_username.setOnClickListener(clickEvent);
        et_pwd.setOnClickListener(clickEvent);
        et_pwd.setOnClickListener(clickEvent);
        img_weixin.setOnClickListener(clickEvent);
        resetPwd.setOnClickListener(clickEvent);
        // mTextWatcher keeps the clear button in step with the username field.
        et_username.addTextChangedListener(mTextWatcher);
    }

    /**
     * Starts WeChat authorization. It stops with a toast when the WeChat client is missing;
     * otherwise it sends a SendAuth request, and the answer arrives in onResp.
     */
    private void wxlogin() {
        System.out.println("卡客是否安装微信:" + mWxApi.isWXAppInstalled());
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what makes the later call to the userinfo endpoint in
        // getWXinfo allowed.
        req.scope = "snsapi_userinfo";
        req.state = "tuuyuu_wx_login";
        mWxApi.sendReq(req);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // The clear button is shown only while the username field has text. For example, typing
        // "a" gives length 1, so the button appears; deleting it gives length 0, so it hides.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                btnclear.setVisibility(View.GONE);
            } else {
                btnclear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Views are bound in init(), so this hook stays empty.
     */
    @Override
    protected void findViewById() {

    }

    /**
     * Password login. An empty or null username or password shows a toast and returns before the
     * dialog or the request.
     */
    private void kk_login(String username, String password) {
        if (username == null || username.equals("")) {
            Toast.makeText(this, "请填写用户名", Toast.LENGTH_LONG).show();
            return;
        }
        if (password == null || password.equals("")) {
            Toast.makeText(this, "请填写密码", Toast.LENGTH_LONG).show();
            return;
        }
        // The endpoint is the backend base address from resources plus the login action path.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=do_login";
        RequestParams params = new RequestParams();
        //是否有通知
        if (MyApplication.getInstance().checkNotifySetting()) {
            params.put("notification_states", "1");
            params.put("status", "1");
            params.put("client", "android");
        } else {
            params.put("notification_states", "2");
            params.put("status", "2");
            params.put("client", "android");
        }
        params.put("username", username);
        params.put("pwd", password);
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("registration_id", rid);
        // The dialog opened here is closed in every callback of this request.
        showCustomProgrssDialog();
        RestClient.asyPost(this, url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        System.out.println("卡客登录:" + response.toString());
                        // Error 0 means success: the app_user_token from content is stored through
                        // setId and the screen finishes. Error 1002 shows the wrong-credentials
                        // toast. Any other code only hides the dialog, with no message.
                        if (response.optInt("error") == 0) {
                            try {
                                JSONObject content = response.getJSONObject("content");
                                MyApplication.getInstance().setId(content.optString("app_user_token"));
                                LoginEntryNewActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (response.optInt("error") == 1002) {
                            Toast.makeText(getApplicationContext(), "登录失败，用户名或密码错误", Toast.LENGTH_LONG).show();
                        }

                        // This runs on every success branch, including after finish(), so the
                        // dialog never outlives the response.
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Both failure overloads show the same network toast; which one runs
                        // depends on whether the error body parsed as JSON.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }
                });
    }

    /**
     * Backend login with a WeChat profile. It shows no dialog of its own; it relies on the one
     * opened by getOpenId and hides it in each callback.
     */
    private void kk_isBingingWx(final JSONObject userInfo) {
        String url = getResources().getString(R.string.address_base_kk) + "wxbd.php?act=wx_login";
        RequestParams params = new RequestParams();
        // Every profile field is sent as a string through optString, so a missing field goes out
        // as an empty value instead of failing.
        params.put("nickname", userInfo.optString("nickname"));//昵称
        params.put("sex", userInfo.optString("sex"));//性别
        params.put("language", userInfo.optString("language"));//语言
        params.put("province", userInfo.optString("province"));//省
        params.put("city", userInfo.optString("city"));//市
        params.put("country", userInfo.optString("country"));//国
        params.put("headimgurl", userInfo.optString("headimgurl"));//头像地址
        params.put("unionid", userInfo.optString("unionid"));
        params.put("openid", userInfo.optString("openid"));
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("registration_id", rid);
        RestClient.asyPost(this, url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        System.out.println("卡客是否绑定微信:" + response.toString());
                        // Error 0 means the profile is already linked: the returned token is
                        // stored and the screen finishes, just as in password login.
                        if (response.optInt("error") == 0) {
                            try {
                                JSONObject content = response.getJSONObject("content");
                                //登录
                                MyApplication.getInstance().setId(content.optString("app_user_token"));
                                LoginEntryNewActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (response.optInt("error") == 1002) {
                            //去绑定
                            Intent intent = new Intent(LoginEntryNewActivity.this, KKBingingWxActivity.class);
                            intent.putExtra("nickname", userInfo.optString("nickname"));
                            intent.putExtra("sex", userInfo.optString("sex"));
                            intent.putExtra("language", userInfo.optString("language"));
                            intent.putExtra("province", userInfo.optString("province"));
                            intent.putExtra("city", userInfo.optString("city"));
                            intent.putExtra("country", userInfo.optString("country"));
                            intent.putExtra("headimgurl", userInfo.optString("headimgurl"));
                            intent.putExtra("unionid", userInfo.optString("unionid"));
                            intent.putExtra("openid", userInfo.optString("openid"));
                            startActivityForResult(intent, 11);
                        }

                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }
                });
    }

    /**
     * First step of the WeChat chain: it exchanges the one-time auth code for an access token and
     * openid. It is called from onResume with the code saved by the WeChat screen, or from onResp.
     */
    private void getOpenId(String code) {
        // The dialog stays up across getWXinfo and kk_isBingingWx, and is hidden only when the
        // chain ends.
        showCustomProgrssDialog();
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid="
                + "YOUR_WX_APP_ID"
                + "&secret="
                + "YOUR_WX_APP_SECRET"
                + "&code="
                + code
                + "&grant_type=authorization_code";
        RestClient.asyGet(this, url, null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        System.out.println("卡客 getOpenId" + response.toString());
                        // An expired or reused code comes back as an errcode/errmsg object.
                        if (response.has("errcode")) {
                            Toast.makeText(getApplicationContext(), response.optString("errmsg"), Toast.LENGTH_LONG).show();
                            hideCustomProgressDialog();
                            return;
                        }
                        // optString yields empty strings if the keys are absent, and these are
                        // passed on as they are.
                        String access_token = response.optString("access_token");
                        String openid = response.optString("openid");
                        getWXinfo(access_token, openid);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }
                });
    }

    /**
     * Second step of the WeChat chain: it fetches the user profile with the token and openid from
     * getOpenId.
     */
    private void getWXinfo(String token, String openid) {
        //	请求url
        String url = "https://api.weixin.qq.com/sns/userinfo?"
                + "access_token="
                + token
                + "&openid="
                + openid;
        RestClient.asyGet(this, url, null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        System.out.println("卡客微信信息:" + response.toString());
                        // The whole profile object goes to the backend step, which reads the
                        // fields it needs by name.
                        kk_isBingingWx(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }
                });
    }


    @Override
    //用于响应发送的请求结果
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(getApplicationContext(), "ERR_AUTH_DENIED", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(getApplicationContext(), "ERR_USER_CANCEL", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the reply answers a SendAuth request, the only kind this class
                // sends.
                getOpenId(((SendAuth.Resp) baseResp).code);
                break;
            default:
                Toast.makeText(getApplicationContext(), "default", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    //用于处理微信发出的向第三方应用请求的事件,代表本程序权限的消息(不用于响应发送的请求)
    public void onReq(BaseReq req) {

    }

    /**
     * 拦截手机back键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key-down only. It tells the home screen through ListenerManager to
        // select its first bottom-menu entry, then finishes. Returning true consumes the event, so
        // the default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {        //接口回传
            if (ListenerManager.updateUIListener != null) {
                ListenerManager.updateUIListener.updateHomeActivity(KKHomeActivity.bottomMenuTexts[0]);
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private AlertDialog confirmDeleteDialog_update = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are used. Code 9 comes from registration and code 11 from WeChat
        // binding; both hand back a username and password in the extras, which go straight to
        // kk_login.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                System.out.println("卡客 login from wx:" + data.getExtras().getString("username"));
                kk_login(data.getExtras().getString("username"), data.getExtras().getString("password"));
            }
            if (requestCode == 11) {
                System.out.println("卡客 login from wx:" + data.getExtras().getString("username"));
                kk_login(data.getExtras().getString("username"), data.getExtras().getString("password"));
            }
        }
    }
}
