/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API object and
 * registers the app id from Constant with it.
 */
package com.dorbevia.app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorbevia.app.Constant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方app向微信注册，即第三方要接入微信，必须将app注册到微信中
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("devtag","AppRegister onReceive");

        // 将应用的appId注册到微信
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        msgApi.registerApp(Constant.WX_APP_ID);
    }
}
