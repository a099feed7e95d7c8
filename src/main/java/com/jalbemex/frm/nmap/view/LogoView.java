/*
 * A blank view whose only behaviour is a visibility toggle; INVISIBLE keeps its layout space while
 * it is hidden.
 */
package com.jalbemex.frm.nmap.view;

import android.content.Context;
import android.view.View;

/**
 * 地图标志（图片为空白占位）
 */
public class LogoView extends View {

    public LogoView(Context context) {
        super(context);
    }

    public void setShowLogo(boolean showLogo) {
        setVisibility(showLogo ? VISIBLE : INVISIBLE);
    }
}
