/*
 * Callback for a long press on a list row, given the view and its position.
 */
package com.dorbevia.app.owant.view;

import android.view.View;

public interface RecycleItemLongClickListener {
    void onItemLongClick(View view, int position);
}
