/*
 * Base dialog fragment that inflates a layout chosen by the subclass, binds its views with
 * ButterKnife and hands the root view to initView. The bindings are released in onDestroyView.
 */
package com.dorbevia.app.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 系统重建的弹窗没有了文字和回调，不再显示
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View res = null;
        int layoutId = getLayoutResID();

        // A layout id of 0 or less skips inflation, so the method returns null and leaves unbinder
        // unset.
        if (layoutId > 0) {
            res = inflater.inflate(layoutId, null);
            unbinder = ButterKnife.bind(this, res);
            initView(res);
        }
        return res;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having bound a layout, since unbinder is assigned only there.
        unbinder.unbind();
    }

    protected abstract void initView(View res);

    @LayoutRes
    protected abstract int getLayoutResID();
}
