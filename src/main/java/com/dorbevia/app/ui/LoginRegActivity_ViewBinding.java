/*
 * Binds the login and register buttons and routes their clicks to the activity's login and reg
 * methods; unbind clears both fields and both listeners once.
 */
package com.dorbevia.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

/**
 * Implements Unbinder directly, so it is the root of its chain and has no parent to release.
 */
public class LoginRegActivity_ViewBinding implements Unbinder {
  private LoginRegActivity target;

  private View viewLoginBtn;

  private View viewRegBtn;

  @UiThread
  public LoginRegActivity_ViewBinding(LoginRegActivity target) {
    // Roots the lookups at the window's decor view, which holds the content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegActivity_ViewBinding(final LoginRegActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException quoting this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // Debouncing drops quick repeat taps, so one double tap does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_btn, "field 'regBtn' and method 'reg'");
    target.regBtn = Utils.castView(view, R.id.reg_btn, "field 'regBtn'", Button.class);
    viewRegBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than null out fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.regBtn = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewRegBtn.setOnClickListener(null);
    viewRegBtn = null;
  }
}
