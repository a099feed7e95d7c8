/*
 * Base fragment that inflates a layout chosen by the subclass, binds its views, runs initView and
 * can register with the default EventBus for the lifetime of its view. It also colours the
 * swipe-refresh views through BaseHelper, offers a shared progress dialog and shows errors as
 * toasts. setNeedOnBus must be called before onCreateView, because registration is decided there
 * and undone with the same flag in onDestroyView.
 */
package com.dorbevia.app.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorbevia.app.R;
import com.dorbevia.app.tools.BaseHelper;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.widget.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    Unbinder unbinder;
    private CustomProgressDialog mdialog;
    private boolean mNeedOnBus;

    /**
     * @param needOnBus true注册订阅 false 为不注册订阅
     */
    protected void setNeedOnBus(boolean needOnBus) {
        this.mNeedOnBus = needOnBus;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View res = null;
        int layoutId = getLayoutResID();

        if (layoutId > 0) {
            res = inflater.inflate(layoutId, null);
            unbinder = ButterKnife.bind(this, res);
            initView(res);
        }
        // Registration follows the view rather than the fragment, so it repeats each time the view
        // is recreated and pairs with the unregister in onDestroyView.
        if (mNeedOnBus) {
            EventBus.getDefault().register(this);
        }
        return res;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseHelper.initSwipeRefreshLayoutColor(view);
    }

    @Override
    public void onDestroyView() {
        // Reads the same flag as registration; changing it between create and destroy would leave
        // the register and unregister calls unbalanced.
        if (mNeedOnBus) {
            EventBus.getDefault().unregister(this);
        }
        // Assumes a layout was inflated, since unbinder is set only in onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected abstract void initView(View res);

    @LayoutRes
    protected abstract int getLayoutResID();

    protected void defOnError(Throwable e) {
        // Shows the throwable's message as a toast in the host activity.
        ToastHelper.show(getActivity(), e.getMessage());
    }

    public void showLoadDialog() {
        // Posted to the UI thread so it can be called from background callbacks; getActivity()
        // returns null once the fragment is detached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Created once and then reused; an existing dialog is cancelled before being
                    // shown again, so repeated calls show only one dialog.
                    if (mdialog == null)
                        mdialog = CustomProgressDialog.createDialog(getActivity(),
                                R.style.ImageloadingDialogStyle);
                    else

                        mdialog.cancel();

                    mdialog.show();
                } catch (Exception e) {
                    // Any failure while showing is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideLoadDialog() {
        // The isShowing check runs on the calling thread, and only the dismiss is posted to the UI
        // thread.
        if (mdialog != null && mdialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mdialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
