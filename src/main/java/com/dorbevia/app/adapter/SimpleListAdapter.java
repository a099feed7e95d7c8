/*
 * Binds SimpleModel names into rows and shows selection in one of two ways. In multi-selection
 * mode a visible checkbox is used; otherwise the row gets a green background. Rows pick up a
 * change of the flag only when they are rebound.
 */
package com.dorbevia.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbevia.app.R;
import com.dorbevia.app.model.SimpleModel;

public class SimpleListAdapter extends BaseQuickAdapter<SimpleModel, BaseViewHolder> {

    public Context mContext;

    private boolean isMultiSelection;

    public void setMultiSelection(boolean multiSelection) {
        isMultiSelection = multiSelection;
    }

    public SimpleListAdapter(Context cxt) {
        super(R.layout.item_simple);
        mContext = cxt;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleModel item) {
        if (isMultiSelection) {
            CheckBox cb = helper.getView(R.id.cb);
            // The checkbox is tagged and registered as a child click target, so the adapter's
            // child click listener receives taps on it.
            cb.setTag("checkbox");
            helper.addOnClickListener(R.id.cb);
            cb.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        } else {
            // In single mode the checkbox visibility is left as the layout sets it.
            if (item.isSelected()) {
                helper.getView(R.id.item_ll).setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_06998A));
            } else {
                helper.getView(R.id.item_ll).setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
        }
        helper.setText(R.id.tv, item.getName());
    }
}
