/*
 * Phone-and-password login. login checks both lengths and calls ApiManager.login, then stores the
 * returned token in a new UserModel held in the static BaseUtil.user. getUserInfo then fetches the
 * profile through ApiManager.me and attaches it. It also saves the whole user as JSON under "user"
 * with SpUtil, posts it on EventBus and opens MainActivity. Watchers on both fields only recolour
 * the login button.
 */
package com.dorbevia.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.LoginDataModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.Tools;
import com.dorbevia.app.ui.MainActivity;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.base.BaseTopActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseToolbarActivity {

    @BindView(R.id.et_tel)
    EditText telET;

    @BindView(R.id.tv_pwd)
    EditText pwdET;

    @BindView(R.id.tv_login)
    TextView loginTV;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected String getNewTitle() {
        return getString(R.string.login);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvRight.setText(R.string.register);
        // The toolbar's right text is labelled register but hidden, so right only runs if that
        // view is made visible.
        tvRight.setVisibility(View.GONE);

        telET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextStatusProcess();
            }
        });

        pwdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextStatusProcess();
            }
        });

    }

    @OnClick(R.id.tv_forgot_pwd)
    public void forgetPwd() {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @OnClick(R.id.tv_right)
    public void right() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        //登录逻辑
        String tel = telET.getText().toString();
        String password = pwdET.getText().toString();
        // Lengths come from Tools.getLen. The phone must measure exactly 11, and the password must
        // be from 4 to 16 inclusive.
        int lenTel = Tools.getLen(tel);
        int lenPwd = Tools.getLen(password);

        // The empty branch lets valid input fall through. Any other phone length shows the
        // 11-digit toast and sends no request; a password of length 3 is likewise rejected.
        if (lenTel == 11) {

        } else {
            Toast.makeText(getContext(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (lenPwd >= 4 && lenPwd <= 16) {

        } else {
            Toast.makeText(getContext(), "请输入4-16位的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadDialog();
        ApiManager.login(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                // The success result is cast to LoginDataModel; only the token type, access token
                // and expiry are copied.
                LoginDataModel loginDataModel = (LoginDataModel) result;
                UserModel userModel = new UserModel();
                userModel.setToken_type(loginDataModel.getToken_type());
                userModel.setAccess_token(loginDataModel.getAccess_token());
                userModel.setExpires_in(loginDataModel.getExpires_in());
                // BaseUtil.user is replaced here with token-only data, and getData stays null
                // until getUserInfo succeeds. HomeFragment's null-data checks keep treating the
                // user as not ready until then. If ApiManager.me fails, this token-only user
                // remains set.
                BaseUtil.user = userModel;

                getUserInfo();
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }, tel, password);

    }

    private void getUserInfo() {
        showLoadDialog();
        ApiManager.me(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                UserModel userModel = (UserModel) result;
                // The profile is attached to the existing BaseUtil.user, so this relies on login
                // having set it first.
                BaseUtil.user.setData(userModel.getData());
                // The stored JSON holds the token fields together with the profile data.
                SpUtil.inputSP(getApplicationContext(), "user",
                        GsonUtil.getCommonGson().toJson(BaseUtil.user));
                // The user object itself is posted on EventBus after the profile data is filled
                // in.
                EventBus.getDefault().post(BaseUtil.user);

                // MainActivity is started before BaseTopActivity.finishAll runs.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                BaseTopActivity.finishAll();
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the background changes, green when both fields are non-empty and grey otherwise. The
     * button stays clickable, and login performs its own length checks.
     */
    private void nextStatusProcess() {
        final String tel = telET.getText().toString();
        final String password = pwdET.getText().toString();

        boolean enable = true;
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(password)) {
            enable = false;
        }
        if (enable) {
            loginTV.setBackgroundResource(R.drawable.shape_green);
        } else {
            loginTV.setBackgroundResource(R.drawable.shape_gray_transparent);
        }
    }
}
