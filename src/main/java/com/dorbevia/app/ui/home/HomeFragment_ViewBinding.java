/*
 * Wires HomeFragment's four clickable views. The constructor looks up each required view under
 * source, stores it in a field and attaches a DebouncingOnClickListener that calls the matching
 * handler on the fragment. unbind reverses every step. It clears target first, so that field also
 * records whether unbinding has already happened.
 */
package com.dorbevia.app.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used as the bound/unbound flag.
   */
  private HomeFragment target;

  private View view2131231179;

  private View view2131231177;

  private View view2131231175;

  private View view2131231193;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the handler and is used in the error Utils.findRequiredView
    // raises when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.tv_new_mindmap, "method 'newMindMap'");
    view2131231179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMindMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_mindmap, "method 'myMindMap'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myMindMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mindmap_courseware, "method 'mindMapCourseware'");
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mindMapCourseware();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'takePhone'");
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of failing on the field that was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to the fragment through the anonymous
    // listener; the field is then cleared.
    view2131231179.setOnClickListener(null);
    view2131231179 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
  }
}
