/*
 * Password reset screen. The user enters a phone number and requests a code through
 * ApiManager.sendResetCode, then submits phone, password and code through
 * ApiManager.resetPassword, which closes the screen on success. Watchers on the three fields call
 * nextStatusProcess, which only recolours the next button. The button stays clickable, so next
 * re-checks every field itself. After a code is sent, the code button stays disabled until
 * onResume re-enables it.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseToolbarActivity;

import java.io.Serializable;

/*
* 重置密码
* */
public class ForgetPwdActivity extends BaseToolbarActivity {
    @BindView(R.id.et_tel)
    EditText telET;

    @BindView(R.id.et_verify_code)
    EditText verifyCodeET;

    @BindView(R.id.et_password)
    EditText passwordET;

    @BindView(R.id.tv_next)
    TextView nextTV;

    @BindView(R.id.tv_get_verify_code)
    TextView getVerifyCodeTV;

    @Override
    protected String getNewTitle() {
        return getString(R.string.forget_pwd);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All three fields carry the same watcher logic, so the next button's colour is recomputed
        // after every edit to any of them.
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

        passwordET.addTextChangedListener(new TextWatcher() {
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

        verifyCodeET.addTextChangedListener(new TextWatcher() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the foreground. It restores the green,
        // enabled code button, undoing the grey disabled state set after a successful send.
        getVerifyCodeTV.setBackgroundResource(R.drawable.shape_primary_stroke);
        getVerifyCodeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_06998A));
        getVerifyCodeTV.setEnabled(true);
    }

    @OnClick(R.id.tv_get_verify_code)
    public void getVerifyCode() {
        // Only emptiness is checked. Any non-empty text, whatever its length or format, is sent as
        // the phone number.
        final String tel = telET.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.show(getContext(), "请输入手机号");
            return;
        }
        // The loading dialog is shown before the request and hidden in both callbacks, so every
        // outcome dismisses it.
        showLoadDialog();
        ApiManager.sendResetCode(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                // On success the code button turns grey and is disabled, which blocks repeat
                // requests until onResume runs again.
                getVerifyCodeTV.setBackgroundResource(R.drawable.shape_gray_stroke);
                getVerifyCodeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_A6ACB3));
                getVerifyCodeTV.setEnabled(false);
                ToastHelper.show(getContext(), "验证码发送成功");
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                ToastHelper.show(getContext(), "" + message);
            }
        }, tel);
    }

    @OnClick(R.id.tv_next)
    public void next() {
        final String tel = telET.getText().toString();
        // The checks run in order phone, code, password, and only the first empty field's toast is
        // shown. For example, phone filled and both others empty gives only the code prompt.
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.show(getContext(), "请输入手机号");
            return;
        }

        final String code = verifyCodeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.show(getContext(), "请输入验证码");
            return;
        }

        final String password = passwordET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.show(getContext(), "请输入密码");
            return;
        }

        // Arguments are passed as phone, then password, then code.
        ApiManager.resetPassword(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                ToastHelper.show(getContext(), "重置密码成功");
                // The screen closes only on success. On error it stays open with the entered
                // values kept.
                finish();
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                ToastHelper.show(getContext(), "" + message);
            }
        }, tel, password, code);

    }

    /**
     * Sets only the button background, to green when all three fields are non-empty and grey
     * otherwise; enabled state is never touched. For example, phone and code filled with an empty
     * password gives grey.
     */
    private void nextStatusProcess() {
        final String tel = telET.getText().toString();
        final String password = passwordET.getText().toString();
        final String code = verifyCodeET.getText().toString();

        boolean enable = true;
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
            enable = false;
        }
        if (enable) {
            nextTV.setBackgroundResource(R.drawable.shape_green);
        } else {
            nextTV.setBackgroundResource(R.drawable.shape_gray_transparent);
        }

    }
}
