/*
 * Serves two entries. Started with a from extra, it sends a WeChat auth request, or shows a toast
 * when WeChat is missing, and closes at once. Started without it, as WeChat does when returning,
 * it hands the intent to the SDK, which calls onResp. Only a successful response stores the code
 * via setwxcode.
 */
package com.oblarel.NewCloudApp.jiuwei96107.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;

/**
 * 微信登录：登录界面带 from=wx 打开时向微信请求授权码；微信带着结果回到本界面时，授权码存入
 * MyApplication（setwxcode），登录界面回到前台时用它继续登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // No from extra means WeChat started this screen with a result; finishing is left to
        // onResp.
        if (getIntent().getStringExtra("from") == null) {// 微信回调
            api.handleIntent(getIntent(), this);
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "tuuyuu_wx_login";
            api.sendReq(req);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later reads see the returning result rather than the starting one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins leave the stored code unchanged. The cast assumes the only
        // request sent is SendAuth.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MyApplication.getInstance().setwxcode(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
