/*
 * Screen that gives BaseToolbarActivity only a title and the activity_fast_read layout. Its
 * initView is empty, so the layout alone defines the content.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

public class FastReadActivity extends BaseToolbarActivity {


    @Override
    protected String getNewTitle() {
        return getString(R.string.fast_read);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_fast_read;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
