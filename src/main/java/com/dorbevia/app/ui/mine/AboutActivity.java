/*
 * About screen. It sets the toolbar title and fills tvVersionName with a fixed version prefix
 * followed by the name returned by CommonUtils.getVersionName.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbevia.app.R;
import com.dorbevia.app.tools.CommonUtils;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

public class AboutActivity extends BaseToolbarActivity {

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;


    @Override
    protected String getNewTitle() {
        return getString(R.string.about);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The version text is built on each initView call from CommonUtils.getVersionName for this
        // activity.
        tvVersionName.setText("版本：V." + CommonUtils.getVersionName(this));
    }
}
