package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class SetActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SetActivity target;

  private View viewBtnCleanCache;

  private View viewLlLogout;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.logoutTV = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'logoutTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clean_cache, "method 'cleanCache'");
    viewBtnCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'logout'");
    viewLlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCache = null;
    target.logoutTV = null;

    viewBtnCleanCache.setOnClickListener(null);
    viewBtnCleanCache = null;
    viewLlLogout.setOnClickListener(null);
    viewLlLogout = null;

    super.unbind();
  }
}
