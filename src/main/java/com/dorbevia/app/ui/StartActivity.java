/*
 * Splash screen that stays fullscreen for at least three seconds while it restores the saved user
 * and refreshes it from the server. It then opens either the login/register screen or the main
 * screen. The volatile isInitUser flag joins the two paths: the loading task sets it once no
 * stored user exists or the refresh call answers, and the timer callback polls it before routing
 * on BaseUtil.user.
 */
package com.dorbevia.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.ThreadPoolTools;
import com.dorbevia.app.ui.base.BaseTopActivity;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseTopActivity {

    private volatile boolean isInitUser = false;

    @Override
    protected int getLayoutResID() {
        // requestWindowFeature only works before content is added to the window, so it runs first;
        // the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_start;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {

        // After the splash delay, wait until the stored user has been checked, then route
        Observable.timer(3, TimeUnit.SECONDS).subscribe((aLong) -> {
            // Waits in 100 ms steps on the timer's background thread; if loading takes longer than
            // the three-second delay, routing waits for it.
            while (!isInitUser) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A null user, null data, or an id of -1 all count as not logged in and lead to the
            // login/register screen.
            if (BaseUtil.user == null || BaseUtil.user.getData() == null
                    || BaseUtil.user.getData().getId() == -1) {
                startActivity(new Intent(this, LoginRegActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });

        ThreadPoolTools.getInstance().postMainTask(new Runnable() {
            @Override
            public void run() {
                // The empty-string default means no user was saved; the else branch then sets the
                // flag at once, so routing happens right after the timer delay.
                String user = (String) SpUtil.getSP(getContext(), "user", "");
                if (!TextUtils.isEmpty(user)) {
                    BaseUtil.user = GsonUtil.getCommonGson().fromJson(user, UserModel.class);
                    getUserInfo();
                } else {
                    isInitUser = true;
                }
            }
        });
    }

    private void getUserInfo() {
        ApiManager.me(new GWResponseListener() {

            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                UserModel u = (UserModel) result;
                // Only the data part is replaced, so the rest of the stored user object is kept,
                // and the merged object is written back as JSON.
                BaseUtil.user.setData(u.getData());
                SpUtil.inputSP(getApplicationContext(), "user",
                        GsonUtil.getCommonGson().toJson(BaseUtil.user));
                isInitUser = true;
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                // On failure the user read from storage is kept unchanged, so routing still goes
                // ahead with the cached data.
                isInitUser = true;
            }
        });
    }
}
