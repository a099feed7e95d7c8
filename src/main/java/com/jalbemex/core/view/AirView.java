/*
 * Base for overlay views tied to one POI. A subclass calls setContentView once, with a layout id
 * or a built view, to set root, and getViewById then searches under root, so it needs
 * setContentView first.
 */
package com.jalbemex.core.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalbemex.common.model.POI;

public abstract class AirView extends FrameLayout {

  private View root;
  protected Context context;
  protected POI poi;

  protected AirView(Context context, POI poi) {
    super(context);
    this.context = context;
    this.poi = poi;
  }

  protected void setContentView(@LayoutRes int layoutResID) {
    // With attachToRoot true, inflate adds the layout to this frame and returns this frame, so
    // root and the wrap_content params below belong to this AirView itself.
    root = LayoutInflater.from(context).inflate(layoutResID, this, true);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    root.setLayoutParams(lp);
  }

  protected void setContentView(View view) {
    root = view;
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(root, lp);
  }

  public View getViewById(int id) {
    return root.findViewById(id);
  }

  public POI getPoi() {
    return poi;
  }
}
