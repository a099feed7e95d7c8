/*
 * Gives toolbar activities a tab strip and a pager that ButterKnife fills on bind; the fields stay
 * package-private because bindings assign them directly.
 */
package com.dorbevia.app.ui.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dorbevia.app.R;

/**
 * 带标签页的页面基类
 */
public abstract class BaseTabHostActivity extends BaseToolbarActivity {
    @BindView(R.id.main_tab)
    TabLayout mainTab;
    @BindView(R.id.main_viewpager)
    ViewPager mainViewpager;
}
