/*
 * Binds the list fragment's RecyclerView from a given root and clears it on unbind.
 */
package com.dorbevia.app.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class BaseDialogListFragment_ViewBinding implements Unbinder {
  private BaseDialogListFragment target;

  /**
   * Has only the two-argument form, since a fragment has no window; the caller passes the
   * fragment's inflated root view.
   */
  @UiThread
  public BaseDialogListFragment_ViewBinding(final BaseDialogListFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDialogListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, rvList stays null until a new binding is made.
    target.rvList = null;
  }
}
