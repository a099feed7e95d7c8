/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that cannot be had here:
 * it answers unpaid. Only a test's own call (WXAPIFactory.answerNextPay) makes a payment succeed.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
