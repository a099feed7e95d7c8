/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that cannot be had here:
 * it answers unpaid. Only a test's own call (WXAPIFactory.answerNextPay) makes a payment succeed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
