/*
 * Wires up the list dialog's views with Butter Knife. The constructor looks up each required view
 * in the source view and stores it on the target fragment. It also connects the three buttons to
 * the fragment's one, two and cancel methods through debouncing click listeners. unbind reverses
 * this by clearing the fragment's view fields and detaching the listeners, and it may run only
 * once.
 */
package com.dorbevia.app.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class BtnListDialogFragment_ViewBinding implements Unbinder {
  private BtnListDialogFragment target;

  /**
   * The clickable views are kept here so unbind can remove the listeners from the same views it
   * set them on.
   */
  private View oneView;
  private View twoView;
  private View cancelView;

  @UiThread
  public BtnListDialogFragment_ViewBinding(final BtnListDialogFragment target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.msgTV = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'msgTV'", TextView.class);
    // A missing id makes the lookup throw, with a message naming the field and method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'one'");
    target.btnOne = Utils.castView(view, R.id.btn_one, "field 'btnOne'", Button.class);
    oneView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
    // one() and its listener twice. The anonymous class captures the final constructor parameter,
    // so it keeps calling this fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.one();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two, "field 'btnTwo' and method 'two'");
    target.btnTwo = Utils.castView(view, R.id.btn_two, "field 'btnTwo'", Button.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.two();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // The dividers are plain Views, so no type cast is needed.
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BtnListDialogFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of calling
    // setOnClickListener on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.msgTV = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnCancel = null;
    target.line1 = null;
    target.line2 = null;

    // Detaching the listeners drops their reference to the fragment, in case the views outlive it.
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
