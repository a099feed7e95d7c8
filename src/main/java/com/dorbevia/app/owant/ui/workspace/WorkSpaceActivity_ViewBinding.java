/*
 * Wires the workspace activity's views and clicks for ButterKnife, on top of the list and toolbar
 * bindings it inherits. The constructor first lets the parent bindings fill their fields. It then
 * looks up each required view in the source tree and stores it in the activity's field. For the
 * six subject tabs and the cancel-search icon it also installs a debounced listener that calls the
 * matching activity method. unbind reverses this once: it clears the activity's fields and
 * detaches every listener, then hands on to the parent so the base fields are cleared last.
 */
package com.dorbevia.app.owant.ui.workspace;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseListActivity_ViewBinding;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class WorkSpaceActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private WorkSpaceActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener; the
   * cancel-search icon has no activity field, so its field here is its sole reference.
   */
  private View viewTvAll;

  private View viewTvChinese;

  private View viewTvEnglish;

  private View viewTvMath;

  private View viewTvSciene;

  private View viewTvArts;

  private View viewIvCancelsearch;

  @UiThread
  public WorkSpaceActivity_ViewBinding(WorkSpaceActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkSpaceActivity_ViewBinding(final WorkSpaceActivity target, View source) {
    // Runs first so the toolbar and list views are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // absent or the view has another type.
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", MaterialSpinner.class);
    target.gradeSpinner = Utils.findRequiredViewAsType(source, R.id.grade_spinner, "field 'gradeSpinner'", MaterialSpinner.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", EditText.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLL'", LinearLayout.class);
    target.toolbarLL = Utils.findRequiredViewAsType(source, R.id.toolbar_ll, "field 'toolbarLL'", LinearLayout.class);
    target.filterLL = Utils.findRequiredViewAsType(source, R.id.filter_ll, "field 'filterLL'", LinearLayout.class);
    target.emptyViewTV = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'emptyViewTV'", TextView.class);
    // Looked up as a plain View so the same instance can get both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'allTV' and method 'all'");
    target.allTV = Utils.castView(view, R.id.tv_all, "field 'allTV'", TextView.class);
    viewTvAll = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap calls all() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chinese, "field 'chineseTV' and method 'chinese'");
    target.chineseTV = Utils.castView(view, R.id.tv_chinese, "field 'chineseTV'", TextView.class);
    viewTvChinese = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chinese();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_english, "field 'englishTV' and method 'english'");
    target.englishTV = Utils.castView(view, R.id.tv_english, "field 'englishTV'", TextView.class);
    viewTvEnglish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.english();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_math, "field 'mathTV' and method 'math'");
    target.mathTV = Utils.castView(view, R.id.tv_math, "field 'mathTV'", TextView.class);
    viewTvMath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.math();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sciene, "field 'scienceTV' and method 'science'");
    target.scienceTV = Utils.castView(view, R.id.tv_sciene, "field 'scienceTV'", TextView.class);
    viewTvSciene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.science();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arts, "field 'artsTV' and method 'arts'");
    target.artsTV = Utils.castView(view, R.id.tv_arts, "field 'artsTV'", TextView.class);
    viewTvArts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arts();
      }
    });
    // Bound for its click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_cancelSearch, "method 'cancelSearch'");
    viewIvCancelsearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
  }

  @Override
  public void unbind() {
    WorkSpaceActivity target = this.target;
    // A second unbind fails here instead of touching already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categorySpinner = null;
    target.gradeSpinner = null;
    target.searchET = null;
    target.searchLL = null;
    target.toolbarLL = null;
    target.filterLL = null;
    target.emptyViewTV = null;
    target.allTV = null;
    target.chineseTV = null;
    target.englishTV = null;
    target.mathTV = null;
    target.scienceTV = null;
    target.artsTV = null;

    // Removing listeners drops the anonymous classes that capture the activity, so the views no
    // longer keep it reachable.
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewTvChinese.setOnClickListener(null);
    viewTvChinese = null;
    viewTvEnglish.setOnClickListener(null);
    viewTvEnglish = null;
    viewTvMath.setOnClickListener(null);
    viewTvMath = null;
    viewTvSciene.setOnClickListener(null);
    viewTvSciene = null;
    viewTvArts.setOnClickListener(null);
    viewTvArts = null;
    viewIvCancelsearch.setOnClickListener(null);
    viewIvCancelsearch = null;

    // Called last so the inherited bindings are released after this level's.
    super.unbind();
  }
}
