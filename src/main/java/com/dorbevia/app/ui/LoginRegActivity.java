/*
 * Entry screen with two buttons that each open another activity, one for logging in and one for
 * registering. ButterKnife binds the buttons and sends their clicks to login() and reg().
 */
package com.dorbevia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseTopActivity;
import com.dorbevia.app.ui.mine.LoginActivity;
import com.dorbevia.app.ui.mine.RegisterActivity;

public class LoginRegActivity extends BaseTopActivity {
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.reg_btn)
    Button regBtn;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login_reg;
    }

    /**
     * Left empty because the buttons need no setup beyond their annotation-based click bindings.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.login_btn)
    public void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.reg_btn)
    public void reg() {
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
