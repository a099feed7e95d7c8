/*
 * Binds the login screen's phone and password inputs plus three clickable texts on top of the
 * toolbar views. Forgot-password is bound for its click only. The right-hand text and the login
 * text each get both a field and a listener, which call right and login. unbind clears the fields,
 * detaches the three listeners and then releases the toolbar level.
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

public class LoginActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private LoginActivity target;

  private View viewTvForgotPwd;

  private View viewTvRight;

  private View viewTvLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.telET = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'telET'", EditText.class);
    // The password input is looked up by R.id.tv_pwd and must be an EditText.
    target.pwdET = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'pwdET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "method 'forgetPwd'");
    viewTvForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    // R.id.tv_right is also bound by the parent as rightTV, so both fields refer to the same view,
    // which also receives this click listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'right'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginTV' and method 'login'");
    target.loginTV = Utils.castView(view, R.id.tv_login, "field 'loginTV'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telET = null;
    target.pwdET = null;
    target.tvRight = null;
    target.loginTV = null;

    // The forgot-password view has no activity field, so this saved reference is the only way to
    // detach its listener.
    viewTvForgotPwd.setOnClickListener(null);
    viewTvForgotPwd = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;

    super.unbind();
  }
}
