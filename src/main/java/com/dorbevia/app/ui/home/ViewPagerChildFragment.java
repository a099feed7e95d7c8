/*
 * Abstract fragment base that carries a ViewPager reference. The field stays null until
 * setViewPager is called, and subclasses can read it directly.
 */
package com.dorbevia.app.ui.home;

import android.support.v4.view.ViewPager;

import com.dorbevia.app.ui.base.BaseFragment;

public abstract class ViewPagerChildFragment extends BaseFragment {

    protected ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

}
