/*
 * Binds each category string into the category_tv view of an item_category row. The context is
 * kept in a public field but is not used when binding.
 */
package com.dorbevia.app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbevia.app.R;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context mContext;

    public CategoryAdapter(Context cxt, List<String> categorys) {
        super(R.layout.item_category, categorys);
        mContext = cxt;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.category_tv, item);
    }
}
