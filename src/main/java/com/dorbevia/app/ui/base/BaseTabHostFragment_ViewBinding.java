/*
 * Binds the tab layout and view pager of a BaseTabHostFragment from its inflated view and clears
 * them again on unbind. Unlike the activity binding it has no parent binding, so the caller must
 * pass the fragment's root view.
 */
package com.dorbevia.app.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.app.R;

public class BaseTabHostFragment_ViewBinding implements Unbinder{
    private BaseTabHostFragment target;

    @UiThread
    public BaseTabHostFragment_ViewBinding(BaseTabHostFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view found is not a TabLayout; the same holds for the
        // ViewPager below.
        target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mainTab'", TabLayout.class);
        target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTabHostFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainTab = null;
        target.mainViewpager = null;
    }
}
