/*
 * Binds ForgetPwdActivity's views and clicks on top of the base toolbar bindings. Three EditTexts
 * are found by type. The next and code TextViews are assigned to fields and also given debounced
 * click listeners that call next and getVerifyCode. unbind clears the activity's fields and
 * listeners before delegating to super.unbind.
 */
package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class ForgetPwdActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ForgetPwdActivity target;

  private View view2131231180;

  private View view2131231170;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no root given, the window's decor view is used, so ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    // The base class binds its own toolbar views first, before this class assigns the screen's
    // fields.
    super(target, source);

    this.target = target;

    View view;
    target.telET = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'telET'", EditText.class);
    target.verifyCodeET = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordET'", EditText.class);
    // One lookup serves both the nextTV field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'nextTV' and method 'next'");
    // castView checks that the view already found is a TextView before it is assigned to the
    // field.
    target.nextTV = Utils.castView(view, R.id.tv_next, "field 'nextTV'", TextView.class);
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'getVerifyCodeTV' and method 'getVerifyCode'");
    target.getVerifyCodeTV = Utils.castView(view, R.id.tv_get_verify_code, "field 'getVerifyCodeTV'", TextView.class);
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because this.target is nulled before the activity's fields are cleared
    // through it.
    ForgetPwdActivity target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telET = null;
    target.verifyCodeET = null;
    target.passwordET = null;
    target.nextTV = null;
    target.getVerifyCodeTV = null;

    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;

    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
