/*
 * Screen that only supplies a toolbar title and a layout to BaseToolbarActivity. initView adds no
 * behaviour, so everything shown comes from activity_fast_memory.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

public class FastMomoryActivity extends BaseToolbarActivity {


    @Override
    protected String getNewTitle() {
        return getString(R.string.fast_momory);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_fast_memory;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //快速记忆
    }
}
