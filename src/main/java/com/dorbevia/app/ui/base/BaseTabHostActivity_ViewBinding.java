/*
 * ButterKnife view binding for BaseTabHostActivity. It chains to the toolbar activity binding,
 * then looks up the tab layout and view pager in the given view and assigns them to the activity's
 * fields. Either lookup throws if the view is missing or has the wrong type. unbind clears both
 * fields and may run only once.
 */
package com.dorbevia.app.ui.base;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class BaseTabHostActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private BaseTabHostActivity target;

    @UiThread
    public BaseTabHostActivity_ViewBinding(BaseTabHostActivity target) {
        // When no source view is given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTabHostActivity_ViewBinding(BaseTabHostActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mainTab'", TabLayout.class);
        target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BaseTabHostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainTab = null;
        target.mainViewpager = null;

        // Parent bindings are cleared after this class's own fields.
        super.unbind();
    }
}
