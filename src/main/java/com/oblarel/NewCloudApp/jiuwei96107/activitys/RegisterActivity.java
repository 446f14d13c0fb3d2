/*
 * Runs a phone-number registration form that checks its fields locally and then calls the server
 * through a chain of signed asynchronous POSTs. The get-code button checks the phone format and
 * calls validateCellphone; a server result of "false" from that call leads to getSendSMS. The
 * register button runs the local field checks and then validataAccount, whose "false" result leads
 * to checkSmsCode. Each request computes a sign over its parameters with MyApplication.createSign,
 * sorted by key, and posts those same parameters plus "sign". getSendSMS and checkSmsCode show the
 * progress dialog and hide it in every callback, while the two validate calls show none.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.utils.NumberUtils;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisterActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate to the most recently created instance; nothing in this class resets it, so
     * it keeps pointing at a finished activity.
     */
    public static RegisterActivity instance = null;
    private ImageView backBtn;
    private TextView getVertifycode;
    private TextView registerBtn;
    /**
     * Only account is passed by value into the server chain; phoneNumber and vertifycode are read
     * again inside the response callbacks, so the text sent is whatever the fields hold when the
     * response arrives, not when the button was tapped.
     */
    private EditText account, pwdFirst, pwdSecond, phoneNumber, vertifycode;
    /**
     * Shared listener for the register button; it acts only when the clicked view's id is
     * R.id.next.
     */
    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.next) {
                // The checks run in a fixed order (phone present, phone format, password present,
                // password length, confirmation present, passwords equal, code present) and each
                // failing check toasts and returns, so the user sees one message per tap.
                if (phoneNumber.getText().toString().equals("")
                        || phoneNumber.getText().toString() == null) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (pwdFirst.getText().toString().equals("")
                        || pwdFirst.getText().toString() == null) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Bounds are inclusive and use String.length(): a 5-character password is
                // rejected, while 6 and 20 characters pass.
                if(pwdFirst.getText().toString().length()<6||pwdFirst.getText().toString().length()>20){
                    Toast.makeText(getApplicationContext(), "密码长度限制6-20位", Toast.LENGTH_LONG).show();
                    return;
                }
                if (pwdSecond.getText().toString().equals("")
                        || pwdSecond.getText().toString() == null) {
                    Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Exact, case-sensitive comparison, so a trailing space in only one field makes
                // them differ.
                if (!pwdFirst.getText().toString().equals(pwdSecond.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "两次输入密码的不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                // The account field gets no local check; its text goes to validataAccount as
                // typed, even when empty.
                if (vertifycode.getText().toString().equals("") || vertifycode.getText().toString() == null) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Passing every local check only starts the server chain. validataAccount leads to
                // checkSmsCode only when the server answers result "false".
                validataAccount(account.getText().toString());


            }
        }
    };

    /**
     * Required by the base class but left empty; views are bound in init instead.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Assigned before init so the static reference exists even if view binding fails.
        instance = this;
        init();
    }

    /**
     * Binds every view and wires the three click listeners; it must run after setContentView
     * because findViewById searches the inflated layout.
     */
    private void init() {

        backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        account = (EditText) findViewById(R.id.account);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        pwdFirst = (EditText) findViewById(R.id.passWord);
        pwdSecond = (EditText) findViewById(R.id.passWordsecond);
        vertifycode = (EditText) findViewById(R.id.verifyCode);

        registerBtn = (TextView) findViewById(R.id.next);
        getVertifycode = (TextView) findViewById(R.id.getVertifycode);
        // Requesting a code needs only a valid phone number; the account and password fields are
        // not looked at on this path.
        getVertifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneNumber.getText().toString().equals("")
                        && phoneNumber.getText().toString() != null) {
                    if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else {
                        validateCellphone(phoneNumber.getText().toString());

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                }
            }
        });
        registerBtn.setOnClickListener(clickEvent);
    }

    /**
     * Asks the server to send a code to receiver. Unlike the other three calls, success is read
     * from the "success" key rather than "result".
     */
    private void getSendSMS(String receiver) {
        System.out.println("执行sendSMS");
        String url = getString(R.string.address_base) + "wap/user/sendSMS.htm";
        // TreeMap keeps keys sorted, giving createSign a stable key order; it holds only the
        // business parameters, and the same values are then posted with the sign added, so any new
        // parameter must go into both maps.
        SortedMap<Object, Object> parames = new TreeMap<Object, Object>();
        parames.put("receiver", receiver);
        String sign = MyApplication.getInstance().createSign(parames);
        RequestParams params = new RequestParams();
        params.put("receiver", receiver);
        params.put("sign", sign);
        // Shown before the POST and hidden in onSuccess and both onFailure overloads, so each path
        // leaves the dialog closed.
        showCustomProgrssDialog();
        RestClient.asyPost(RegisterActivity.this, url, params,
                new JsonHttpResponseHandler() {

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        System.out.println("==test="+json.toString());
                        // optString returns "" for a missing key, so a reply without "success"
                        // takes the else branch and toasts "msg", which may itself be empty.
                        if(json.optString("success").equals("true")){
                            Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                        Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }


                });
    }

    /**
     * Posts receiver and verifyCode with a sign over both; a "true" result only closes the dialog,
     * and any other result toasts the server's msg.
     */
    private void checkSmsCode(String receiver, String verifyCode) {
        System.out.println("验证验证码");
        String url = getString(R.string.address_base) + "wap/user/isSMScode.htm";
        SortedMap<Object, Object> parames = new TreeMap<Object, Object>();
        parames.put("receiver", receiver);
        parames.put("verifyCode", verifyCode);
        String sign = MyApplication.getInstance().createSign(parames);
        RequestParams params = new RequestParams();
        params.put("receiver", receiver);
        params.put("verifyCode", verifyCode);
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(RegisterActivity.this, url, params,
                new JsonHttpResponseHandler() {

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        System.out.println("验证验证码:" + json.toString());
                        // Anything other than the exact string "true", including a missing
                        // "result" key, is treated as a failed code.
                        if (!json.optString("result").equals("true")) {

                            Toast.makeText(getApplicationContext(), json.optString("msg"),
                                    Toast.LENGTH_LONG).show();
                        }
                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                        Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                        hideCustomProgressDialog();
                    }


                });
    }

    /**
     * Checks the number with the server before any code is sent; no progress dialog is shown
     * during this request.
     */
    private void validateCellphone(String cellphone) {
        System.out.println("验证手机号");
        String url = getString(R.string.address_base) + "wap/user/validateCellphone.htm";
        SortedMap<Object, Object> parames = new TreeMap<Object, Object>();
        parames.put("cellphone", cellphone);
        String sign = MyApplication.getInstance().createSign(parames);
        RequestParams params = new RequestParams();
        params.put("cellphone", cellphone);
        params.put("sign", sign);
        RestClient.asyPost(this, url, params,
                new JsonHttpResponseHandler() {

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        System.out.println("==test=验证手机号:" + json.toString());
                        // "true" toasts the server message and stops; "false" goes on to send the
                        // code; any other value, including a missing key, ends the chain with no
                        // feedback.
                        if (json.optString("result").equals("true")) {

                            Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_LONG).show();
                        } else if (json.optString("result").equals("false")) {
                            // Sends to the field's current text rather than the cellphone
                            // argument, so an edit made while the request was running changes the
                            // receiver.
                            getSendSMS(phoneNumber.getText().toString());
                        }

                    }

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {

                    }

                });
    }

    /**
     * Checks the account name with the server; as in validateCellphone, "true" only toasts msg,
     * "false" continues the chain, and other values end it.
     */
    private void validataAccount(String account) {
        System.out.println("验证用户名");
        String url = getString(R.string.address_base) + "wap/user/validataAccount.htm";
        SortedMap<Object, Object> parames = new TreeMap<Object, Object>();
        parames.put("account", account);
        String sign = MyApplication.getInstance().createSign(parames);
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("sign", sign);
        RestClient.asyPost(RegisterActivity.this, url, params,
                new JsonHttpResponseHandler() {

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        System.out.println("==test=验证用户名:" + json.toString());
                        if (json.optString("result").equals("true")) {

                            Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_LONG).show();
                        } else if (json.optString("result").equals("false")) {
                            // Both values are read from the fields at response time and passed to
                            // checkSmsCode in the order receiver, then verifyCode.
                            checkSmsCode(phoneNumber.getText().toString(), vertifycode.getText().toString());
                        }

                    }

                    // 第一个参数为HTTP-STATUS
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {

                    }

                });
    }
}
