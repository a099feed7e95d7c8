/*
 * Callback for a tap on a list row, given the clicked view and its adapter position.
 */
package com.dorbevia.app.owant.view;

import android.view.View;

public interface RecycleItemClickListener {
    void onItemClick(View view, int position);
}
