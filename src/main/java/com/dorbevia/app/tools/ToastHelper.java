/*
 * Shows short toasts, skipping silently when the context is null or the text is null or empty.
 */
package com.dorbevia.app.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // Resolves the text first, so an empty string resource is skipped too.
            show(context, context.getString(resId));
        }
    }
}
