/*
 * Lets a user without membership pay for it through WeChat Pay or Alipay, then confirms the
 * payment with the server before moving to the member screen. pay() asks the server to create an
 * order for the selected channel, keeps the returned order id in tradeId, and hands the
 * server-signed parameters to that channel's SDK. WeChat results arrive as a WXCallbackEvent on
 * the event bus and go to jumpTo(); Alipay results arrive as a message to mHandler. Both success
 * paths reset pollCount and start getOrderStatus(), which polls with tradeId until the order
 * reports status 2 or the retry budget runs out. me() then refreshes the cached user, saves and
 * broadcasts it, and replaces this screen with VipActivity.
 */
package com.dorbevia.app.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.Constant;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.AlipayRespModel;
import com.dorbevia.app.model.OrderStatusModel;
import com.dorbevia.app.model.PayResult;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.model.WXRespModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.owant.model.event.WXCallbackEvent;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.ThreadPoolTools;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoVipActivity extends BaseToolbarActivity {
    @BindView(R.id.wechat_ll)
    LinearLayout wechatLL;
    @BindView(R.id.alipay_ll)
    LinearLayout alipayLL;
    @BindView(R.id.pay_btn)
    Button payBtn;

    @BindView(R.id.wechat_check_iv)
    ImageView wechatCheckIV;
    @BindView(R.id.alipay_check_iv)
    ImageView alipayCheckIV;

    /**
     * WeChat starts selected, and initView hides the Alipay row, so the WeChat branch of pay() is
     * the default path; the two flags are kept from both being true by wechat() and alipay().
     */
    private boolean isWechatChecked = true;
    private boolean isAlipayChecked = false;
    /**
     * Server order id from the create call, read by every getOrderStatus() request; it is assigned
     * inside the success callback, after the SDK call has been launched.
     */
    private String tradeId;

    /**
     * Amount argument passed unchanged to both order-creation requests.
     */
    private final static int MONEY = 100000;

    @Override
    protected String getNewTitle() {
        return getString(R.string.vip);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_privileges_no_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // creation code runs; the WXCallbackEvent subscriber below depends on this activity being
        // on the event bus.
        setNeedOnBus(true);
        super.onCreate(savedInstanceState);

    }

    /**
     * Delivered on the main thread, so jumpTo() can show dialogs and toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXCallbackEvent event) {
        jumpTo(event.code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the WeChat row stays visible, leaving alipay() reachable only through code, not the
        // screen.
        alipayLL.setVisibility(View.GONE);
    }

    @OnClick(R.id.pay_btn)
    public void pay() {

        // Reached when the user taps the WeChat row a second time, which turns its flag off while
        // Alipay is already false.
        if (!isWechatChecked && !isAlipayChecked) {
            ToastHelper.show(getContext(), "请选择支付方式");
            return;
        }

        if (isWechatChecked) {
            // Checked before any order is created, so no server order is made when WeChat is
            // missing.
            if (!isWeChatAppInstalled(this)) {
                ToastHelper.show(getApplicationContext(), "微信还没有安装，请安装微信后再做支付操作");
                return;
            }

            ApiManager.orderWehatCreate(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int requestCode, int resultCode) {

                    WXRespModel model = (WXRespModel) result;
                    // Stores the app id from the server in the shared constant before genPayReq()
                    // registers with it.
                    Constant.WX_APP_ID = model.getAppid();
                    genPayReq(model);
                    tradeId = model.getId();

                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {

                }
            }, MONEY, "");

        } else {

            ApiManager.orderAlipayCreate(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int requestCode, int resultCode) {

                    AlipayRespModel model = (AlipayRespModel) result;
                    payV2(model.getOrderInfo());
                    tradeId = model.getId();

                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {

                }
            }, MONEY, "");
        }


    }

    /**
     * Syncs the WeChat check icon with isWechatChecked; call after every change to the flag.
     */
    private void weichatCheckProcess() {
        if (isWechatChecked) {
            wechatCheckIV.setImageResource(R.mipmap.check_on);
        } else {
            wechatCheckIV.setImageResource(R.mipmap.check_off);
        }
    }

    private void alipayCheckProcess() {
        if (isAlipayChecked) {
            alipayCheckIV.setImageResource(R.mipmap.check_on);
        } else {
            alipayCheckIV.setImageResource(R.mipmap.check_off);
        }
    }

    @OnClick(R.id.wechat_ll)
    public void wechat() {

        // Toggles WeChat and always clears Alipay, so at most one method is selected, but both can
        // end up unselected.
        isWechatChecked = !isWechatChecked;
        weichatCheckProcess();

        isAlipayChecked = false;
        alipayCheckProcess();

    }

    @OnClick(R.id.alipay_ll)
    public void alipay() {
        // Mirror of wechat(): toggles Alipay and always clears WeChat.
        isAlipayChecked = !isAlipayChecked;
        alipayCheckProcess();

        isWechatChecked = false;
        weichatCheckProcess();
    }

    /**
     * Message code for Alipay results posted from the payment thread in payV2().
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the activity's main thread, so handleMessage runs there even though the Alipay
     * result comes from a background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 以服务端的订单状态为准，轮询确认
                        showLoadDialog();
                        // Restarts the retry counter so each confirmed payment gets the full
                        // polling budget.
                        pollCount = 0;
                        getOrderStatus();

                    } else {
                        // Any status other than "9000" ends the flow here with the SDK memo; no
                        // order-status polling is done.
                        Toast.makeText(NoVipActivity.this, "失败原因：" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread and its
     * result map is sent to mHandler as an SDK_PAY_FLAG message.
     */
    public void payV2(String netOrderInfo) {
        // orderInfo 由服务端生成并签名
        final String orderInfo = netOrderInfo;
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(NoVipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies each signed field from the server response into a WeChat PayReq unchanged; the
     * timestamp is turned into a string by concatenation because PayReq takes a String.
     */
    public void genPayReq(WXRespModel bean) {

        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageX();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp() + "";
        req.sign = bean.getSign();


        // The API object is created without an app id and then registered with the id stored from
        // the order response, so genPayReq() must run after WX_APP_ID is set.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constant.WX_APP_ID);
        msgApi.sendReq(req);

    }

    /**
     * Code 0 starts order-status polling, -1 and -2 show failure and cancel toasts, and any other
     * code does nothing.
     */
    public void jumpTo(int code) {

        switch (code) {

            case 0:


                showLoadDialog();
                pollCount = 0;
                getOrderStatus();

                break;
            case -1:
                Toast.makeText(getContext(), "支付失败,请重新提交订单", Toast.LENGTH_LONG).show();
                break;
            case -2:
                Toast.makeText(getContext(), "已取消订单", Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * Number of getOrderStatus() requests made in the current polling run; reset to 0 by both
     * success paths.
     */
    private int pollCount;

    private void getOrderStatus() {

        // Incremented before the request, so the first call sees 1.
        pollCount++;

        ApiManager.getOrderStatus(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int requestCode, int resultCode) {

                OrderStatusModel model = (OrderStatusModel) result;
                // Only status 2 ends polling with a profile refresh; every other status schedules
                // another try.
                if (model.getStatus() == 2) {
                    me();
                } else {
                    // Retries are posted with a 1000 delay rather than sent immediately.
                    ThreadPoolTools.getInstance().postMainTask(new Runnable() {
                        @Override
                        public void run() {
                            // With pollCount reaching 1 on the first call, calls 1 to 10 retry and
                            // the 11th non-2 answer times out, so at most 11 status requests are
                            // made.
                            if (pollCount <= 10) {
                                getOrderStatus();
                            } else {
                                hideLoadDialog();
                                Toast.makeText(getContext(), "请求支付结果超时", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                }

            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                // A request error stops polling on the spot: the dialog is hidden and no retry is
                // scheduled.
                hideLoadDialog();
            }
        }, tradeId);

    }

    /**
     * Fetches the current user after a confirmed payment so the cached profile reflects the new
     * membership.
     */
    private void me() {

        ApiManager.me(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int requestCode, int resultCode) {
                hideLoadDialog();
                Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                UserModel loginDataModel = (UserModel) result;
                // Updates the shared user object, saves it as JSON under "user" in preferences,
                // and posts it on the event bus so other screens can refresh.
                BaseUtil.user.setData(loginDataModel.getData());
                SpUtil.inputSP(getApplicationContext(), "user", GsonUtil.getCommonGson().toJson(BaseUtil.user));
                EventBus.getDefault().post(BaseUtil.user);

                // This screen is finished and VipActivity is opened, so back does not return to
                // the payment page.
                finish();
                startActivity(new Intent(NoVipActivity.this, VipActivity.class));

            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
            }
        });

    }

    /**
     * True if the WeChat SDK reports the app as installed and supported; otherwise falls back to
     * scanning installed package names for "com.tencent.mm".
     */
    public boolean isWeChatAppInstalled(Context context) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {

            return true;
        } else {
            // 遍历已安装程序的包名查找微信
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
