/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that cannot be had here:
 * it answers unpaid. Only a test's own call (WXAPIFactory.answerNextPay) makes a payment succeed.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
