/*
 * Starts a WeChat Pay payment for one order and receives its result. onCreate creates and
 * registers the WeChat API. When the launching intent carries a "from" extra, it checks that the
 * WeChat client is installed, stores order_sn in the application object and posts the order to the
 * server. The server's jsApiParameters object is copied into a PayReq and sent to WeChat, which
 * later returns the outcome through handleIntent to onResp. onResp shows a toast, records success
 * in the application and closes the activity. A Handler also turns results posted with
 * SDK_PAY_FLAG into toasts.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.PayResult;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate before anything else touches it, and reused by onNewIntent and
	 * yangtaowxtest to dispatch intents and send the payment request.
	 */
	private IWXAPI api;
	private TextView money, xiangmu;
	private ImageView back;
	private String order_sn;
	RelativeLayout wx, layout_zfb;// 微信支付/支付宝支付

	private String buy_type = "";// 支付类型
	private String buy_name = "";// 订单名称
	private String buy_price = "";
	private String buy_id = "";
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Expects msg.obj to be a Map<String, String> that PayResult can read; messages with any other
	 * what value are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			System.out.println("支付宝回调:===");
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();

				System.out.println("支付宝回调:" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Only status "9000" closes the activity; any other status shows the failure
					// toast and leaves it open.
					finish();
				} else {
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// Any intent the activity is started with goes through this dispatch first, so an incoming
		// payment result reaches onResp. An intent without a "from" extra only gets this dispatch
		// and starts no new payment.
		api.handleIntent(getIntent(), this);

		api.registerApp("YOUR_WX_APP_ID");

		System.out.println("卡客wxentry：" + getIntent().getStringExtra("from"));
		if (getIntent().getStringExtra("from") != null) {// 新订单，跳到支付页面
			if (!api.isWXAppInstalled()) {
				Toast.makeText(WXPayEntryActivity.this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			order_sn = getIntent().getStringExtra("order_sn");
			System.out.println("卡客 wxpay order_sn:" + order_sn);
			// Kept in the application object, which outlives this activity once finish is called
			// below.
			MyApplication.getInstance().setWXPayOrderSn(order_sn);
			ty_orderpay(getIntent().getStringExtra("order_sn"));
		}
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the intent WeChat
		// just delivered; handleIntent then routes its result to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 首先从服务器请求预订单号，获取到prepayid
	 * 
	 * @param order_sn
	 */
	private void ty_orderpay(String order_sn) {
		System.out.println("order_id:" + order_sn);

		// The handler always ends in finish, whatever the server answers or if the network fails.
		// So the activity closes once the request has been handed to WeChat, and the result must
		// come back through a new launch and onResp.
		showCustomProgrssDialog();
		String address = getString(R.string.address_base_kk) + "getwxpay_app.php?act=wxpay";
		RequestParams params = new RequestParams();
		params.put("order_sn", order_sn);
		params.put("app_user_token", MyApplication.getInstance().getId());

		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		params.put("currency", MyApplication.getInstance().getMoneyStyle());// 当前默认币种

		showCustomProgrssDialog();
		RestClient.asyPost(this, address, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

				System.out.println("卡客请求预付单：" + jsonObject.toString());
				if (jsonObject.optInt("code") == 200) {
					JSONObject jo;
					try {
						// If jsApiParameters is missing, getJSONObject throws, no PayReq is sent,
						// and control falls through to hide the dialog and finish.
						jo = jsonObject.getJSONObject("jsApiParameters");
						System.out.println("卡客请求预付单 jo：" + jo.toString());
						yangtaowxtest(jo);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(WXPayEntryActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
				}

				hideCustomProgressDialog();
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
				finish();
			}
		});

	}

	/**
	 * 支付宝提交订单
	 * 
	 * @param order_sn
	 */
	private void ty_orderpay_zfb(String order_sn) {
		System.out.println("order_id:" + order_sn);

		// Unlike the WeChat path, neither success nor failure finishes the activity; a successful
		// response is only logged.
		showCustomProgrssDialog();
		String address = getString(R.string.address_base) + "wap/appH5/createPayForZFB.htm";

		// 创建签名
		SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
		parameters.put("tradeNo", order_sn);
		parameters.put("amount", buy_price);
		parameters.put("subject", buy_name);
		parameters.put("body", buy_name);
		// The TreeMap sorts the String keys, so createSign always sees them as amount, body,
		// subject, tradeNo, whatever order they were put in. buy_price and buy_name are sent as ""
		// unless set elsewhere.
		String encrypt_string = MyApplication.getInstance().createSign(parameters);

		RequestParams params = new RequestParams();
		params.put("tradeNo", order_sn);
		params.put("amount", buy_price);
		params.put("subject", buy_name);
		params.put("body", buy_name);
		params.put("sign", encrypt_string);

		showCustomProgrssDialog();
		RestClient.asyPost(this, address, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

				System.out.println("请求预付单支付宝：" + jsonObject.toString());
				hideCustomProgressDialog();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});

	}

	/**
	 * Copies the seven signed fields from the server's JSON into a PayReq. optString gives "" for
	 * any missing key, so a partial object is still sent. sendReq returns at once; the payment
	 * outcome arrives later through onResp.
	 */
	private void yangtaowxtest(JSONObject jo) {
		PayReq request = new PayReq();
		request.appId = jo.optString("appid");
		request.partnerId = jo.optString("partnerid");
		request.prepayId = jo.optString("prepayid");
		request.nonceStr = jo.optString("noncestr");
		request.timeStamp = jo.optString("timestamp");
		request.packageValue = jo.optString("package");
		request.sign = jo.optString("sign");

		api.sendReq(request);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The three checks are independent ifs, so only cancel, OK and -1 react. Any other errCode
		// shows nothing and leaves the activity open, and only ERR_OK sets WXPayState to "yes".
		if (resp.getType() == 5) {// 微信支付结果
			if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {// 取消
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
				finish();
			}
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {// 成功
				Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
				MyApplication.getInstance().setWXPayState("yes");
				System.out.println("卡客 wxpay order_sn onresp:");
				finish();
			}
			if (resp.errCode == -1) {// 错误
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}

}
