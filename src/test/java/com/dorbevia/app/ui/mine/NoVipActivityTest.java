/*
 * Checks the VIP purchase screen with WeChat Pay: payScreen logs in a new user, optionally
 * registers a WeChat package with the shadow package manager, and taps the pay button. The
 * server's list of order numbers shows whether an order was created, and
 * WXAPIFactory.answerNextPay sets the result code the payment screen receives.
 */
package com.dorbevia.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorbevia.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NoVipActivityTest extends AppTestBase {

    private NoVipActivity payScreen(String phone, boolean wechatInstalled) {
        loginNewUser(phone);
        if (wechatInstalled) {
            // A PackageInfo under WeChat's package name is what makes WeChat appear installed.
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        }
        NoVipActivity activity = Robolectric.buildActivity(NoVipActivity.class).setup().get();
        activity.findViewById(R.id.pay_btn).performClick();
        return activity;
    }

    @Test
    public void wechatNotInstalledCreatesNoOrder() {
        // The order list is shared across tests, so each test compares against its size before
        // paying.
        int before = server.orderNumbers().size();
        payScreen("13800000040", false);
        assertEquals("微信还没有安装，请安装微信后再做支付操作", ShadowToast.getTextOfLatestToast());
        // The install check must stop the flow before any order is requested.
        assertEquals(before, server.orderNumbers().size());
    }

    @Test
    public void cancelledPaymentGivesNoVip() {
        int before = server.orderNumbers().size();
        payScreen("13800000041", true);
        // With no answerNextPay call, the payment is expected to come back cancelled and leave the
        // user without VIP.
        await(() -> server.orderNumbers().size() > before);
        assertTrue(nextActivity() instanceof WXPayEntryActivity);
        await(() -> "已取消订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseUtil.user.getData().isVip());
    }

    @Test
    public void paidOrderMakesTheUserVip() {
        // 0 is WeChat's success code; it is queued before the pay tap.
        WXAPIFactory.answerNextPay(0);
        int before = server.orderNumbers().size();
        payScreen("13800000042", true);
        assertTrue(nextActivity() instanceof WXPayEntryActivity);
        // The list held before entries, so index before is the order this test created; marking it
        // paid on the server is what makes the app grant VIP.
        server.markPaid(server.orderNumbers().get(before));
        VipActivity vip = (VipActivity) nextActivity();
        assertTrue(BaseUtil.user.getData().isVip());
        String validTerm = ((TextView) vip.findViewById(R.id.valid_term_tv)).getText().toString();
        // The valid term must be a four-two-two digit date.
        assertTrue(validTerm, validTerm.matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
