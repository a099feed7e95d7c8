package com.dorbevia.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.dorbevia.app.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomProgressDialog createDialog(Context context, int themeResId) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, themeResId);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
