package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class VipActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    super(target, source);

    this.target = target;

    target.validTermTV = Utils.findRequiredViewAsType(source, R.id.valid_term_tv, "field 'validTermTV'", TextView.class);
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validTermTV = null;

    super.unbind();
  }
}
