/*
 * Binds the about screen's version-name text on top of the toolbar views and releases it before
 * them.
 */
package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    // Toolbar views are bound first, so the layout must contain them as well.
    super(target, source);

    this.target = target;

    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;

    // Runs after this level's field is cleared, so the toolbar bindings go last.
    super.unbind();
  }
}
