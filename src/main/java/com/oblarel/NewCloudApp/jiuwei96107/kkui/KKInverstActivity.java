/*
 * Runs a balance top-up screen. On creation it applies the theme header, wires the back, help and
 * submit controls, and posts to account_deposit to fetch the payment options, inflating one
 * selectable row per option into layout_invert. The rows are kept in arrayList_check: each row's
 * view tag marks whether it is selected, and its check image's tag holds that option's pay_id.
 * Submit reads the selection, the amount and the note, posts them to act_account, and on error
 * code 0 opens KKInverstWebViewActivity with the returned content as its url extra. The help
 * button asks the server which chat screen to open, while the back button or back key logs an
 * event and finishes.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.SelectMoneyTypeListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every deposit request here is bracketed by BaseFragmentActivity's showCustomProgrssDialog and
 * hideCustomProgressDialog.
 */
public class KKInverstActivity extends BaseFragmentActivity{

    private ListView list;
    private ImageView nodata;
    ArrayList<Ware> data = new ArrayList<Ware>();
    SelectMoneyTypeListAdapter adapter;

    private String nextSearchUrl="";


    /**
     * Container that receives one inflated payment row per entry of the server's payment array, in
     * response order.
     */
    private LinearLayout layout_invert;
    private ImageView back;
    private ImageView help;
    private TextView helpsum;
    /**
     * Its text is sent as the amount parameter exactly as typed; the only check before sending is
     * that it is not blank.
     */
    private EditText et_money;
    /**
     * Shows content.desc from the deposit-options response. Inside getInverstUrl a local string
     * with the same name holds the note, so there desc means the note and not this view.
     */
    private TextView desc;
    /**
     * Optional note, sent as user_note, or as an empty string when it is blank.
     */
    private EditText et_bz;
    private TextView sumbit;

    // Payment option rows; a row's tag is "1" when selected, "0" otherwise
    private ArrayList<View> arrayList_check = new ArrayList<View>();


    /**
     * On API 21 and up, clears the translucent flag and lays content out behind a transparent
     * status bar that the window draws itself. On API 19 and 20 it uses the translucent status
     * flag instead, and older versions are left unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Left empty because the views are looked up in init.
     */
    @Override
    protected void findViewById() {

    }


    /**
     * The layout must be set before init, because init resolves every view from it and then starts
     * the payment-option request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_inverst);
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                "manage_recharge_page", null);
        init();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化
     */

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Applies the saved theme to the header when a theme id is set, opens the data_file
     * preferences and binds the controls. It calls getInverst last, so the option rows are only
     * added once layout_invert has been resolved.
     */
    @SuppressLint("WrongConstant")
    private void init() {
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // An empty theme id means no custom theme, so the layout's default header background
        // stays.
        if(!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        sharedPreferences = getSharedPreferences("data_file",
                Context.MODE_APPEND);
        editor = getSharedPreferences("data_file",
                Context.MODE_APPEND)
                .edit();

        layout_invert = (LinearLayout) findViewById(R.id.layout_invert);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_back", null);
                finish();

            }
        });
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getKefu();

            }
        });
        helpsum = (TextView) findViewById(R.id.helpsum);

        et_money = (EditText) findViewById(R.id.et_money);
        desc = (TextView) findViewById(R.id.desc);
        et_bz = (EditText) findViewById(R.id.et_bz);
        sumbit = (TextView) findViewById(R.id.submit);

        // Logs the submit event before any validation, so the event is recorded even when
        // getInverstUrl rejects the input.
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_submit", null);
                getInverstUrl();
            }
        });



        getInverst();
    }


    /**
     * Checks the payment choice first, then the amount, and only then posts. The selected row is
     * the one whose view tag is "1", and its pay_id is read from its check image's tag. Example:
     * rows tagged 0, 1, 0 with check tags 3, 7, 9 give checkid 7.
     */
    private void getInverstUrl(){

        String checkid = "";
        for(int i=0;i<arrayList_check.size();i++){
            if(arrayList_check.get(i).getTag().equals("1")){
                ImageView imageView = (ImageView)arrayList_check.get(i).findViewById(R.id.check);
                checkid = imageView.getTag().toString();
                System.out.println("卡客充值checkid:"+checkid);
            }
        }
        // checkid also stays empty when the option list failed to load and arrayList_check has no
        // rows, so a submit then stops here with a toast asking for a payment method.
        if(checkid.equals("")){
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_payment", null);
            Toast.makeText(this,"请选择支付方式",Toast.LENGTH_LONG).show();

        } else {
            // A whitespace-only amount is rejected, but a valid amount is sent untrimmed.
            if (et_money.getText().toString() == null || et_money.getText().toString().trim().equals("")) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_money", null);
                Toast.makeText(this,"请输入金额",Toast.LENGTH_LONG).show();

            } else {
                // A blank note is sent as an empty user_note rather than being left out.
                String desc = "";
                if (et_bz.getText().toString() == null || et_bz.getText().toString().trim().equals("")) {

                } else {
                    desc = et_bz.getText().toString();
                }
                // Carries the same identity fields as getInverst (token, currency, version_number,
                // app_type 2), plus the amount, the note and the chosen payment_id.
                RequestParams params = new RequestParams();
                params.put("app_user_token", MyApplication.getInstance().getId());
                params.put("currency", MyApplication.getInstance().getMoneyStyle());
                params.put("version_number", getResources().getString(R.string.version_number));
                params.put("app_type", "2");
                params.put("amount", et_money.getText().toString());
                params.put("user_note", desc);
                params.put("payment_id", checkid);

                // Every callback below hides this dialog, whether the request succeeds or fails.
                showCustomProgrssDialog();
                String url = getResources().getString(R.string.address_base_kk) + "account.php?act=act_account";
                RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                        System.out.println("卡客获取支付地址接口:" + response.toString());
                        // An error value of 0 means success, and content is the path that the web
                        // view appends to address_base_kk. Any other value shows the server's msg
                        // as a toast.
                        if (response.optInt("error") == 0) {
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_submit_suc", null);
                            Intent intent = new Intent(KKInverstActivity.this, KKInverstWebViewActivity.class);
                            intent.putExtra("url", response.optString("content"));
                            startActivity(intent);
                        } else {
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_submit_fail", null);
                            Toast.makeText(KKInverstActivity.this, response.optString("msg"), Toast.LENGTH_LONG).show();

                        }
                        // Runs after both branches, so the dialog closes whatever the error code.
                        hideCustomProgressDialog();

                    }

                    // This overload and the one below cover failures with a JSON body and with a
                    // plain-text body. Both log the failure, hide the dialog and show
                    // network_fail.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_submit_fail", null);
                        hideCustomProgressDialog();
                        Toast.makeText(getApplicationContext(), KKInverstActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_submit_fail", null);
                        hideCustomProgressDialog();
                        Toast.makeText(getApplicationContext(), KKInverstActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

                    }

                });


            }

        }

    }
    /**
     * Fetches the payment options and the description text. Each payment entry becomes a row
     * showing the title, a fee tag, the description and a check image whose tag holds pay_id.
     * Every row starts with view tag "0" and is added to arrayList_check for the selection logic.
     */
    private void getInverst(){
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");

        showCustomProgrssDialog();
        String url = getResources().getString(R.string.address_base_kk) + "account.php?act=account_deposit";
        RestClient.asyPost(getApplicationContext(),url,params,new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("卡客获取支付方式接口:" + response.toString());

                try {
                    // getJSONObject and getJSONArray throw when content or payment is missing,
                    // which jumps to the catch. If a later entry fails, the rows already added
                    // stay on screen.
                    JSONObject content = response.getJSONObject("content");
                    JSONArray payment = content.getJSONArray("payment");
                    desc.setText(content.optString("desc"));

                    for(int i=0;i<payment.length();i++){
                        JSONObject jsonObject = payment.getJSONObject(i);

                        View view = LayoutInflater.from(KKInverstActivity.this).inflate(R.layout.activity_kk_inverst_item, null);
                        TextView title = (TextView)view.findViewById(R.id.title);
                        TextView sxf = (TextView)view.findViewById(R.id.sxf);
                        TextView descriptio = (TextView)view.findViewById(R.id.description);
                        title.setText(jsonObject.optString("pay_name"));
                        // Only the exact value 是 gives the red fee tag. Any other value, including
                        // a missing field, gives the blue no-fee tag.
                        if(jsonObject.optString("have_pay_fee").equals("是")){
                            sxf.setText("含手续费");
                            sxf.setBackgroundResource(R.drawable.text_red_tag_bg);
                        } else {
                            sxf.setText("无手续费");
                            sxf.setBackgroundResource(R.drawable.text_blue_tag_bg);

                        }
                        descriptio.setText(jsonObject.optString("pay_desc"));
                        ImageView check = (ImageView)view.findViewById(R.id.check);
                        // getInverstUrl reads this tag back as payment_id.
                        check.setTag(jsonObject.optString("pay_id"));

                        view.setTag("0");
                        arrayList_check.add(view);
                        // Resets every row to unchecked with tag "0", then marks the tapped row.
                        // The reset has already set the tapped row's tag to "0", so the check
                        // below always passes: tapping a selected row keeps it selected, and
                        // exactly one row ends up tagged "1".
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                for (int i = 0; i < arrayList_check.size(); i++) {
                                    ImageView imageView = (ImageView) arrayList_check.get(i).findViewById(R.id.check);
                                    imageView.setImageResource(R.drawable.unchecked);
                                    arrayList_check.get(i).setTag("0");
                                }
                                ImageView imageView = (ImageView) v.findViewById(R.id.check);
                                if (v.getTag().equals("0")) {
                                    imageView.setImageResource(R.drawable.checked);
                                    v.setTag("1");
                                }


                            }
                        });
                        layout_invert.addView(view);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Placed after the try/catch, so a parse error still closes the dialog.
                hideCustomProgressDialog();

            }

            // Both failure overloads hide the dialog and show network_fail; no rows are added, so
            // submit will report that no payment method is chosen.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), KKInverstActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), KKInverstActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }

        });



    }

    /**
     * Asks kake_info.php which chat to open. A kefu_type of "1" opens the MQIntentBuilder chat,
     * using the user's kefu name as the customized id and client info that names this page. Any
     * other value, including a missing one, opens Unicorn's service activity with a fixed title
     * and consult source.
     */
    private void getKefu() {
        RestClient.asyPost(this, getString(R.string.address_base_kk) + "kake_info.php?step=kefu", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客客服类型" + response.toString());
                if (response.optString("kefu_type").equals("1")) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                            "KF-余额充值页", null);
                    // Two maps with the same entries: one is set as the client info and the other
                    // is passed to updateClientInfo.
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    clientInfo.put("page", "余额充值页");
                    clientInfo.put("goods_name", "");
                    clientInfo.put("order_id", "");
                    HashMap<String, String> updateClientInfo = new HashMap<String, String>();
                    updateClientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
                    updateClientInfo.put("page", "余额充值页");
                    updateClientInfo.put("goods_name", "");
                    updateClientInfo.put("order_id", "");
                    Intent intent = new MQIntentBuilder(KKInverstActivity.this).
                            setCustomizedId(MyApplication.getInstance().getKefuUserName()).
                            setClientInfo(clientInfo)
                            .updateClientInfo(updateClientInfo)
                            .build();
                    startActivity(intent);
                } else {
                    ConsultSource source = new ConsultSource("", "", "custom information string");
                    Unicorn.openServiceActivity(KKInverstActivity.this, "卡客客服为您服务", // 会话窗口的标题
                            source // ConsultSource
                    );
                }

            }

            // Both failure overloads show the same fixed timeout toast and open no chat.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();

            }

        });
    }

    /**
     * Handles only the first back key event (repeat count 0), logging the same back event as the
     * toolbar button before finishing. Repeats from a held key and all other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "manage_recharge_back", null);
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
