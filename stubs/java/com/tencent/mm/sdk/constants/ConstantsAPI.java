/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that cannot be had here:
 * it answers unpaid. Only a test's own call (WXAPIFactory.answerNextPay) makes a payment succeed.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
