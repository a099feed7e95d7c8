/*
 * Screen that shows the current user's membership valid term, read from BaseUtil.user when the
 * view is built.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

public class VipActivity extends BaseToolbarActivity {

    @BindView(R.id.valid_term_tv)
    TextView validTermTV;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_privileges_vip;
    }

    @Override
    protected String getNewTitle() {
        return getString(R.string.vip);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // BaseUtil.user and its data must be set before this screen opens; adding "" turns the
        // term into text whatever its type.
        validTermTV.setText(BaseUtil.user.getData().getValid_term()+"");
    }
}
