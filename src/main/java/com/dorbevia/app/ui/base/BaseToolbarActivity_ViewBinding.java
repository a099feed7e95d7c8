/*
 * Binds the toolbar, its right-side icon and text, and the title text shared by toolbar
 * activities, and clears them on unbind.
 */
package com.dorbevia.app.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

/**
 * Root of the activity binding chain: subclasses call this constructor first and this unbind last.
 */
public class BaseToolbarActivity_ViewBinding implements Unbinder {
  private BaseToolbarActivity target;

  @UiThread
  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseToolbarActivity_ViewBinding(final BaseToolbarActivity target, View source) {
    this.target = target;

    // All four views are required, so every subclass layout must include these ids with these
    // types or binding throws.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rightIV = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightIV'", ImageView.class);
    target.rightTV = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTV'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseToolbarActivity target = this.target;
    // Each level keeps its own private target, so this check guards only this level's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rightIV = null;
    target.rightTV = null;
    target.tvTitle = null;
  }
}
