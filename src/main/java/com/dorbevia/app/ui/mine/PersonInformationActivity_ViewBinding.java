/*
 * ButterKnife view binding for PersonInformationActivity: it assigns eight profile views (a
 * right-hand text, name, role, phone, school, grade, class and avatar) to the activity's fields
 * and wires the name and avatar rows to name() and avatar(). unbind() clears those fields and
 * listeners and may run only once.
 */
package com.dorbevia.app.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity_ViewBinding;

public class PersonInformationActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private PersonInformationActivity target;

    @UiThread
    public PersonInformationActivity_ViewBinding(PersonInformationActivity target) {
        // Uses the window's decor view as the root in which every id below is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInformationActivity_ViewBinding(PersonInformationActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has the
        // wrong type.
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nicknameTV'", TextView.class);
        target.roleTV = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'roleTV'", TextView.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTV'", TextView.class);
        target.schoolTV = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'schoolTV'", TextView.class);
        target.gradeTV = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'gradeTV'", TextView.class);
        target.classesTV = Utils.findRequiredViewAsType(source, R.id.tv_classes, "field 'classesTV'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        // The name and avatar rows are bound only for clicks; they are kept in this binding's
        // fields for unbind() and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.layout_name, "method 'name'");
        layoutNameView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap opens the
        // editor once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.name();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'avatar'");
        layoutAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.avatar();
            }
        });
    }

    @Override
    public void unbind() {
        PersonInformationActivity target = this.target;
        // The target is cleared on the first unbind(), so calling it again throws instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRight = null;
        target.nicknameTV = null;
        target.roleTV = null;
        target.phoneTV = null;
        target.schoolTV = null;
        target.gradeTV = null;
        target.classesTV = null;
        target.ivAvatar = null;

        // Listeners are removed before the references are dropped, so the row views no longer call
        // the activity.
        layoutNameView.setOnClickListener(null);
        layoutNameView = null;
        layoutAvatarView.setOnClickListener(null);
        layoutAvatarView = null;

        // The base binding is released after this class's own fields and listeners.
        super.unbind();
    }

    private View layoutNameView;
    private View layoutAvatarView;
}
