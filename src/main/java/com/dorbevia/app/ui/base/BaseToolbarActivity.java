/*
 * Sets up a base screen that installs the bound toolbar as the action bar, blanks the built-in
 * title and shows the subclass's title in a separate text view instead. The navigation button
 * finishes the screen. Both onCreate overloads run the same setup after the superclass call, so
 * the bound views must already be set when super.onCreate returns. The theme type is kept in a
 * field and applied to the toolbar only when setToolbarType(int) is called.
 */
package com.dorbevia.app.ui.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbevia.app.R;

public abstract class BaseToolbarActivity extends BaseTopActivity {

    public final static int TYPE_DEFAULT = 1;
    public final static int TYPE_BLUE = 2;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.iv_right)
    public ImageView rightIV;

    @BindView(R.id.tv_right)
    public TextView rightTV;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    //主题样式
    private int themeType = TYPE_DEFAULT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        initTitle();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
    }

    /**
     * Reads the title once, at creation, from getNewTitle(); the action bar's own title is set to
     * empty so only tvTitle shows text.
     */
    private void initTitle() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        tvTitle.setText(getNewTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * TYPE_DEFAULT gives a white background with the back icon; any other value, for example
     * TYPE_BLUE or an unknown number, gives the primary colour and removes the navigation icon.
     */
    private void setToolbarType() {
        if (themeType == TYPE_DEFAULT) {
            toolbar.setBackgroundResource(R.color.white);
            toolbar.setNavigationIcon(R.mipmap.ic_back);
        } else {
            toolbar.setBackgroundResource(R.color.colorPrimary);
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Stores the type and applies it at once; the initial TYPE_DEFAULT is never applied during
     * creation, so the toolbar keeps its layout styling until this is called.
     */
    public void setToolbarType(int type) {
        themeType = type;
        setToolbarType();
    }

    protected abstract String getNewTitle();
}
