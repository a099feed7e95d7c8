/*
 * Connects RegisterActivity's annotated fields and click methods to views looked up under a root
 * view. Each field is found by id and cast to its declared type, and each clickable view gets a
 * DebouncingOnClickListener that calls the matching activity method. The clickable views are also
 * kept in fields so unbind can remove their listeners. unbind clears the target's view fields and
 * those listeners, then defers to the base binding, and a second call throws.
 */
package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Each of these eight fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131231189;

  private View view2131231171;

  private View view2131231163;

  private View view2131231188;

  private View view2131231180;

  private View view2131231194;

  private View view2131231191;

  private View view2131231170;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole activity
   * window.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout without
    // this view fails when binding rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'schoolTV' and method 'school'");
    target.schoolTV = Utils.castView(view, R.id.tv_school, "field 'schoolTV'", TextView.class);
    view2131231189 = view;
    // The debouncing listener ignores a click that follows too closely on the previous one, so a
    // double tap does not start two school requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.school();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade, "field 'gradeTV' and method 'grade'");
    target.gradeTV = Utils.castView(view, R.id.tv_grade, "field 'gradeTV'", TextView.class);
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_classes, "field 'classAtTV' and method 'classAt'");
    target.classAtTV = Utils.castView(view, R.id.tv_classes, "field 'classAtTV'", TextView.class);
    view2131231163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classAt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_role, "field 'roleTV' and method 'role'");
    target.roleTV = Utils.castView(view, R.id.tv_role, "field 'roleTV'", TextView.class);
    view2131231188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.role();
      }
    });
    // Views without click methods use findRequiredViewAsType, which looks up and casts in one step
    // and keeps no reference for unbind.
    target.nickNameET = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickNameET'", EditText.class);
    target.telET = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'telET'", EditText.class);
    target.verifyCodeET = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeET'", EditText.class);
    target.pwdET = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'pwdET'", EditText.class);
    // next() is wired unconditionally, so the button stays clickable whatever background
    // nextStatusProcess gives it.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'nextTV' and method 'next'");
    target.nextTV = Utils.castView(view, R.id.tv_next, "field 'nextTV'", TextView.class);
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teacher, "field 'teacherTV' and method 'teacher'");
    target.teacherTV = Utils.castView(view, R.id.tv_teacher, "field 'teacherTV'", TextView.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student, "field 'studentTV' and method 'student'");
    target.studentTV = Utils.castView(view, R.id.tv_student, "field 'studentTV'", TextView.class);
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.student();
      }
    });
    target.gradeLL = Utils.findRequiredViewAsType(source, R.id.gradle_ll, "field 'gradeLL'", LinearLayout.class);
    target.classesLL = Utils.findRequiredViewAsType(source, R.id.classes_ll, "field 'classesLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'getVerifyCodeTV' and method 'getVerifyCode'");
    target.getVerifyCodeTV = Utils.castView(view, R.id.tv_get_verify_code, "field 'getVerifyCodeTV'", TextView.class);
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
  }

  /**
   * The target reference is cleared first so a repeat call hits the exception. The view fields are
   * cleared next, then the listeners, and the base class unbinds last.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schoolTV = null;
    target.gradeTV = null;
    target.classAtTV = null;
    target.roleTV = null;
    target.nickNameET = null;
    target.telET = null;
    target.verifyCodeET = null;
    target.pwdET = null;
    target.nextTV = null;
    target.teacherTV = null;
    target.studentTV = null;
    target.gradeLL = null;
    target.classesLL = null;
    target.getVerifyCodeTV = null;

    // Removing each listener drops the anonymous class's reference to target, so the activity is
    // no longer reachable through these views.
    view2131231189.setOnClickListener(null);
    view2131231189 = null;
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231163.setOnClickListener(null);
    view2131231163 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;

    super.unbind();
  }
}
