/*
 * Stand-in for the Alipay SDK, a billing service that cannot be had here: it answers cancelled
 * (6001). Only a test's own call (PayTask.answerNextPay) makes a payment succeed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus = "6001";

    /** For tests only: the next payV2 answers this resultStatus ("9000" paid). */
    public static void answerNextPay(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("memo", "9000".equals(nextResultStatus) ? "" : "用户中途取消");
        result.put("result", "");
        nextResultStatus = "6001";
        return result;
    }
}
