/*
 * Base of the app's screens. onCreate sets the layout, binds views, optionally registers with
 * EventBus and records the instance in a shared list, then calls initView; onDestroy undoes each
 * step. The static list lets finishAll close every open screen. A lazily built progress dialog is
 * shown and hidden on demand.
 */
package com.dorbevia.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorbevia.app.R;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.widget.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：布局、ButterKnife 绑定、EventBus 订阅、加载框、页面栈
 */
public abstract class BaseTopActivity extends AppCompatActivity {
    private static final List<BaseTopActivity> activities = new ArrayList<>();

    protected Context context;
    private Unbinder unbinder;
    private boolean mNeedOnBus;
    private CustomProgressDialog mdialog;

    /**
     * @param needOnBus true注册订阅 false 为不注册订阅，须在 onCreate 之前调用
     */
    protected void setNeedOnBus(boolean needOnBus) {
        this.mNeedOnBus = needOnBus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before ButterKnife.bind, which looks views up in it.
        setContentView(getLayoutResID());
        unbinder = ButterKnife.bind(this);
        // Only takes effect if setNeedOnBus(true) ran before this point; onDestroy reads the same
        // flag, so it must not change afterwards.
        if (mNeedOnBus) {
            EventBus.getDefault().register(this);
        }
        activities.add(this);
        // Runs last, so subclasses can use bound views and the context field inside initView.
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mNeedOnBus) {
            EventBus.getDefault().unregister(this);
        }
        activities.remove(this);
        hideLoadDialog();
        unbinder.unbind();
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int getLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    public Context getContext() {
        return context;
    }

    /**
     * 关闭已打开的所有页面
     */
    public static void finishAll() {
        // Loops over a copy so the list can change while each screen finishes; the list is then
        // emptied at once.
        for (BaseTopActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    protected void defOnError(Throwable e) {
        ToastHelper.show(this, e.getMessage());
    }

    public void showLoadDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mdialog == null) {
                    // Built once and reused; the isFinishing check avoids showing a dialog on a
                    // window that is closing.
                    mdialog = CustomProgressDialog.createDialog(BaseTopActivity.this, R.style.ImageloadingDialogStyle);
                }
                mdialog.show();
            }
        });
    }

    /**
     * Runs on the calling thread, unlike showLoadDialog, so call it from the UI thread.
     */
    public void hideLoadDialog() {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
    }
}
