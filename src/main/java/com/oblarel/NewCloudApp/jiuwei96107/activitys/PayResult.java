/*
 * Copies the resultStatus and result entries from a raw result map; a key absent from the map
 * leaves its field null.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import java.util.Map;

/**
 * 支付结果：resultStatus 为状态码，result 为结果内容。
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
