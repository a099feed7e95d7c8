/*
 * Adds the list activity's RecyclerView on top of the toolbar bindings and releases it before
 * them.
 */
package com.dorbevia.app.ui.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class BaseListActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(final BaseListActivity target, View source) {
    // The toolbar views are bound first, so any list layout must also hold them.
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    // Runs after this level's field is cleared, then the toolbar parent checks and clears its own
    // target.
    super.unbind();
  }
}
