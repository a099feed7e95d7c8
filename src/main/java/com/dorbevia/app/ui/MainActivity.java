/*
 * Main screen that hosts a bottom tab bar with a home tab and a me tab, each backed by its own
 * fragment class. initView builds the tab host, and getIndicator inflates a custom label-and-icon
 * view for each tab. Other code can hide the tab strip with showBottom or switch tabs with
 * changeTab.
 */
package com.dorbevia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseTopActivity;
import com.dorbevia.app.ui.home.HomeFragment;
import com.dorbevia.app.ui.mine.MineFragment;
import com.dorbevia.app.widget.MyFragmentTabHost;

public class MainActivity extends BaseTopActivity {
    @BindView(android.R.id.tabhost)
    MyFragmentTabHost mTabHost;
    @BindView(android.R.id.tabs)
    TabWidget tabs;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTabHost();
    }

    private void initTabHost() {
        // setup must run before any addTab call; the tab fragments are placed into the standard
        // tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Added first, so this is tab index 0 and the me tab below is index 1; these are the
        // indices passed to changeTab.
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tab_home))
                        .setIndicator(getIndicator(R.string.tab_home, R.drawable.ic_home)),
                HomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tab_me))
                        .setIndicator(getIndicator(R.string.tab_me, R.drawable.ic_me)),
                MineFragment.class, null);
    }
    private View getIndicator(int textId, int imgId) {
        // Inflated with no parent, so each call returns a fresh standalone view, because each tab
        // needs its own indicator instance.
        View view = getLayoutInflater().inflate(R.layout.item_bottom_tab, null);
        TextView tv = view.findViewById(R.id.tv_tab_name);
        tv.setText(textId);
        ImageView img = view.findViewById(R.id.iv_icon);
        img.setImageResource(imgId);
        return view;
    }

    public void showBottom(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden strip takes no space in the layout.
        if (isShow)
            tabs.setVisibility(View.VISIBLE);
        else
            tabs.setVisibility(View.GONE);
    }

    public void changeTab(int index){
        mTabHost.setCurrentTab(index);
    }
}
