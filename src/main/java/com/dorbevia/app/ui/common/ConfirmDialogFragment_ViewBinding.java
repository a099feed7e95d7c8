/*
 * Wires up the confirm dialog's views with Butter Knife. The constructor finds every required view
 * in the source view, assigns it to the fragment's package-visible fields, and routes clicks on
 * confirm, cancel, one, two and three to the matching fragment methods through debouncing
 * listeners. The clickable views are also kept here so unbind can detach their listeners after
 * clearing the fragment's fields. Each binding is single-use: unbind clears the target, and a
 * second call throws.
 */
package com.dorbevia.app.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
  private ConfirmDialogFragment target;

  /**
   * Each stored view pairs with exactly one listener set in the constructor and removed in unbind.
   */
  private View confirmView;
  private View cancelView;
  private View oneView;
  private View twoView;
  private View threeView;

  @UiThread
  public ConfirmDialogFragment_ViewBinding(final ConfirmDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, with a message naming the field.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv'", TextView.class);
    // Each clickable view is found once and used both as the typed field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTV' and method 'confirm'");
    target.confirmTV = Utils.castView(view, R.id.tv_confirm, "field 'confirmTV'", TextView.class);
    confirmView = view;
    // The anonymous listener captures the final target parameter, not the field, so it keeps
    // calling confirm() on that fragment until unbind removes it, even after this.target is
    // cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTV' and method 'cancel'");
    target.cancelTV = Utils.castView(view, R.id.tv_cancel, "field 'cancelTV'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Views with no click handler are only found and cast, and need no stored reference here.
    target.msgET = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'msgET'", EditText.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'oneTV' and method 'one'");
    target.oneTV = Utils.castView(view, R.id.tv_one, "field 'oneTV'", TextView.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.one();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'twoTV' and method 'two'");
    target.twoTV = Utils.castView(view, R.id.tv_two, "field 'twoTV'", TextView.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.two();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three, "field 'threeTV' and method 'three'");
    target.threeTV = Utils.castView(view, R.id.tv_three, "field 'threeTV'", TextView.class);
    threeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.three();
      }
    });
    // The two button rows are looked up as LinearLayout because initView switches their
    // visibility.
    target.twoBtnLL = Utils.findRequiredViewAsType(source, R.id.two_btn_ll, "field 'twoBtnLL'", LinearLayout.class);
    target.threeBtnLL = Utils.findRequiredViewAsType(source, R.id.three_btn_ll, "field 'threeBtnLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above instead
    // of running on views that are already null.
    this.target = null;

    target.tv = null;
    target.confirmTV = null;
    target.cancelTV = null;
    target.msgET = null;
    target.titleTV = null;
    target.oneTV = null;
    target.twoTV = null;
    target.threeTV = null;
    target.twoBtnLL = null;
    target.threeBtnLL = null;

    // Removing the listeners drops their reference to the fragment, in case the views stay alive
    // longer than the binding.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
  }
}
