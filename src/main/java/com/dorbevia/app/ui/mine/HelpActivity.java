package com.dorbevia.app.ui.mine;

import android.os.Bundle;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

/**
 * Title and static layout only; initView adds no behaviour.
 */
public class HelpActivity extends BaseToolbarActivity {

    @Override
    protected String getNewTitle() {
        return getString(R.string.help);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //帮助中心
    }
}
