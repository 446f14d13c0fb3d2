// Stand-in for the WeChat SDK's answer base (com.tencent.mm.sdk.modelbase.BaseResp), not served here. The error codes
// are this stand-in's own; success 0 and cancel -2 are the values the pay screen compares with.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -3;
    }

    public int errCode;

    public abstract int getType();
}
