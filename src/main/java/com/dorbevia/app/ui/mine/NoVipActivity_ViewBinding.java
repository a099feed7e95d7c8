/*
 * ButterKnife view binding for NoVipActivity: it finds the two payment rows, the pay button and
 * both check icons in the layout, stores them in the activity's fields, and routes clicks on the
 * rows and button to wechat(), alipay() and pay(). unbind() reverses all of this and may be called
 * only once.
 */
package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class NoVipActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private NoVipActivity target;

    @UiThread
    public NoVipActivity_ViewBinding(NoVipActivity target) {
        // Binds against the window's decor view, which holds the whole inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoVipActivity_ViewBinding(NoVipActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description string appears in the error thrown when the view is missing; the view is
        // also kept in wechatLLView so unbind() can remove its listener.
        view = Utils.findRequiredView(source, R.id.wechat_ll, "field 'wechatLL' and method 'wechat'");
        target.wechatLL = Utils.castView(view, R.id.wechat_ll, "field 'wechatLL'", LinearLayout.class);
        wechatLLView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the pay button
        // does not start two orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.alipay_ll, "field 'alipayLL' and method 'alipay'");
        target.alipayLL = Utils.castView(view, R.id.alipay_ll, "field 'alipayLL'", LinearLayout.class);
        alipayLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alipay();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'pay'");
        target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", Button.class);
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
        // The check icons only get field assignments; they have no click handlers.
        target.wechatCheckIV = Utils.findRequiredViewAsType(source, R.id.wechat_check_iv, "field 'wechatCheckIV'", ImageView.class);
        target.alipayCheckIV = Utils.findRequiredViewAsType(source, R.id.alipay_check_iv, "field 'alipayCheckIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        NoVipActivity target = this.target;
        // A second unbind() throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wechatLL = null;
        target.alipayLL = null;
        target.payBtn = null;
        target.wechatCheckIV = null;
        target.alipayCheckIV = null;

        // Listeners are detached so the views no longer call into the finished activity.
        wechatLLView.setOnClickListener(null);
        wechatLLView = null;
        alipayLLView.setOnClickListener(null);
        alipayLLView = null;
        payBtnView.setOnClickListener(null);
        payBtnView = null;

        // The base binding is released last, after this class's own fields are cleared.
        super.unbind();
    }

    private View wechatLLView;
    private View alipayLLView;
    private View payBtnView;
}
