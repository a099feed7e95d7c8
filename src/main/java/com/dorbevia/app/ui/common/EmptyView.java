/*
 * A centred text label for empty lists; with only a Context constructor it is built in code, not
 * inflated from XML.
 */
package com.dorbevia.app.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表无数据时的提示
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("暂无数据");
    }
}
