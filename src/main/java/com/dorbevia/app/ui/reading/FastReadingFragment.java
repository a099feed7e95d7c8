/*
 * Fragment that only supplies its layout; initView leaves the inflated view unchanged.
 */
package com.dorbevia.app.ui.reading;

import android.view.View;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseFragment;

public class FastReadingFragment extends BaseFragment {
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_fast_reading;
    }

    @Override
    protected void initView(View contentView) {
    }
}
