/*
 * Binds the close and delete ImageViews of ImgPreviewActivity by id, using the window's decor view
 * as the root when none is given, and clears both fields in unbind.
 */
package com.dorbevia.app.owant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class ImgPreviewActivity_ViewBinding implements Unbinder {
  private ImgPreviewActivity target;

  @UiThread
  public ImgPreviewActivity_ViewBinding(ImgPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgPreviewActivity_ViewBinding(ImgPreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView.
    target.closeIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIV'", ImageView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgPreviewActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIV = null;
    target.deleteIV = null;
  }
}
