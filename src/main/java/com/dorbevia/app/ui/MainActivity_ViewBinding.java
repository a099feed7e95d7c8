/*
 * Binds the main screen's tab host and tab strip to the activity fields, with no click handlers,
 * and clears them on unbind.
 */
package com.dorbevia.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TabWidget;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.widget.MyFragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // These use platform ids, so the layout must declare them as @android:id/tabhost and
    // @android:id/tabs; a missing or wrongly typed view throws.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", MyFragmentTabHost.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the binding as already released.
    this.target = null;

    target.mTabHost = null;
    target.tabs = null;
  }
}
