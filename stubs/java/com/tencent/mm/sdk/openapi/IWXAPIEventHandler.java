/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that cannot be had here:
 * it answers unpaid. Only a test's own call (WXAPIFactory.answerNextPay) makes a payment succeed.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
