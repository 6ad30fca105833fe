/*
 * Holds the three values of an Alipay result map, plus the status strings that AliPayChannel
 * compares against.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝返回结果
 */
class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Status strings as returned under resultStatus; only the first four are compared by
     * AliPayChannel.
     */
    public static final String ALI_PAY_SUCCESS = "9000";
    public static final String ALI_PAY_WAIT = "8000";
    public static final String ALI_PAY_CANCEL = "6001";
    public static final String ALI_PAY_NETWORK_ERROR = "6002";
    public static final String ALI_PAY_FAILED = "4000";
    public static final String ALI_PAY_UNKNOEN = "6004";

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }

        // Only the keys resultStatus, result and memo are kept; other keys are ignored, and a
        // missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

}
