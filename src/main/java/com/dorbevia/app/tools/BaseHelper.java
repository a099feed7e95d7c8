/*
 * Walks a view tree depth first and gives each SwipeRefreshLayout it reaches the app's primary
 * color as its refresh indicator color.
 */
package com.dorbevia.app.tools;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dorbevia.app.R;

public class BaseHelper {

    /**
     * 初始化刷新主色
     */
    public static void initSwipeRefreshLayoutColor(View view) {
        int color = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
        // A SwipeRefreshLayout ends the walk on its branch, so refresh layouts nested inside it
        // keep their colors; views that are neither are skipped.
        if (view instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) view).setColorSchemeColors(color);
            return;
        } else if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int j = 0; j < vp.getChildCount(); j++) {
                View v = vp.getChildAt(j);
                initSwipeRefreshLayoutColor(v);
            }
        }
    }
}
