/*
 * Binds EditMapActivity's views and click handlers to a root view and releases them on unbind. The
 * constructor looks up each required id and stores typed views in the activity's fields. Each
 * button is wired to its activity method through a debouncing listener, and the clicked view is
 * kept in a field here. unbind nulls those activity fields, removes every listener and then calls
 * the base unbind. A second unbind throws an exception. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.dorbevia.app.owant.ui.editmap;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class EditMapActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Cleared in unbind. Null means the bindings were already cleared.
   */
  private EditMapActivity target;

  /**
   * Each viewBtn field keeps one clicked view so unbind can remove its listener.
   */
  private View viewBtnShare;

  private View viewBtnUnshare;

  private View viewBtnDeleteMap;

  private View viewBtnCopy;

  private View viewBtnAddChild;

  private View viewBtnAddSibling;

  private View viewBtnRenameNode;

  private View viewBtnDeleteNode;

  private View viewBtnRenameMap;

  private View viewBtnNodePicture;

  private View viewBtnNodeLink;

  @UiThread
  public EditMapActivity_ViewBinding(EditMapActivity target) {
    // Binding against the decor view finds ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMapActivity_ViewBinding(final EditMapActivity target, View source) {
    // The base binding runs first, before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout mismatch shows up at bind time.
    target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", LinearLayout.class);
    target.editBarLL = Utils.findRequiredViewAsType(source, R.id.edit_bar_ll, "field 'editBarLL'", View.class);
    // btn_share is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'share'");
    target.shareBtn = Utils.castView(view, R.id.btn_share, "field 'shareBtn'", View.class);
    viewBtnShare = view;
    // A debouncing listener ignores further clicks until the first one is handled, so a double tap
    // does not run share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unshare, "field 'unshareBtn' and method 'unshare'");
    target.unshareBtn = Utils.castView(view, R.id.btn_unshare, "field 'unshareBtn'", View.class);
    viewBtnUnshare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_map, "field 'deleteMapBtn' and method 'deleteMap'");
    target.deleteMapBtn = Utils.castView(view, R.id.btn_delete_map, "field 'deleteMapBtn'", View.class);
    viewBtnDeleteMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'copyBtn' and method 'copy'");
    target.copyBtn = Utils.castView(view, R.id.btn_copy, "field 'copyBtn'", View.class);
    viewBtnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    // The buttons from here on have click methods but no fields, so only the view is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btn_add_child, "method 'addChild'");
    viewBtnAddChild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_sibling, "method 'addSibling'");
    viewBtnAddSibling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSibling();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rename_node, "method 'renameNode'");
    viewBtnRenameNode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renameNode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_node, "method 'deleteNode'");
    viewBtnDeleteNode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteNode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rename_map, "method 'renameMap'");
    viewBtnRenameMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renameMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_node_picture, "method 'nodePicture'");
    viewBtnNodePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_node_link, "method 'nodeLink'");
    viewBtnNodeLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeLink();
      }
    });
  }

  @Override
  public void unbind() {
    EditMapActivity target = this.target;
    // A second unbind fails fast instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    // The activity's fields are nulled so it holds no views after unbind.
    target.nodeContainer = null;
    target.editBarLL = null;
    target.shareBtn = null;
    target.unshareBtn = null;
    target.deleteMapBtn = null;
    target.copyBtn = null;

    // The listeners are removed because each anonymous listener holds the activity through target.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnUnshare.setOnClickListener(null);
    viewBtnUnshare = null;
    viewBtnDeleteMap.setOnClickListener(null);
    viewBtnDeleteMap = null;
    viewBtnCopy.setOnClickListener(null);
    viewBtnCopy = null;
    viewBtnAddChild.setOnClickListener(null);
    viewBtnAddChild = null;
    viewBtnAddSibling.setOnClickListener(null);
    viewBtnAddSibling = null;
    viewBtnRenameNode.setOnClickListener(null);
    viewBtnRenameNode = null;
    viewBtnDeleteNode.setOnClickListener(null);
    viewBtnDeleteNode = null;
    viewBtnRenameMap.setOnClickListener(null);
    viewBtnRenameMap = null;
    viewBtnNodePicture.setOnClickListener(null);
    viewBtnNodePicture = null;
    viewBtnNodeLink.setOnClickListener(null);
    viewBtnNodeLink = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
