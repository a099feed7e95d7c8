/*
 * Shows one image full-screen, taken from the "url" intent extra: values starting with "http" are
 * loaded as remote addresses, and anything else as a local file path. The close button and the
 * back key only finish the activity. The delete button posts a DeleteMindMapPicEvent on the
 * default EventBus before finishing, and that event carries no data.
 */
package com.dorbevia.app.owant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dorbevia.app.R;
import com.dorbevia.app.image.ImageLoadManager;
import com.dorbevia.app.owant.model.event.DeleteMindMapPicEvent;
import com.dorbevia.app.ui.base.BaseTopActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览
 */

public class ImgPreviewActivity extends BaseTopActivity {
    @BindView(R.id.close_iv)
    ImageView closeIV;

    @BindView(R.id.delete_iv)
    ImageView deleteIV;

    private ImageView mImageView;

    @Override
    public void onBackPressed() {
        // Back only finishes this screen and posts no delete event.
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_img_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        mImageView = findViewById(R.id.img_preview);
        if (url.startsWith("http")){
            ImageLoadManager.loadImage(this, url, mImageView);
        } else {
            File file = new File(url);
            // A missing local file closes the preview at once, before either button gets a
            // listener.
            if(!file.exists()) {
                finish();
                return;
            }
            ImageLoadManager.loadImage(this, new File(url), mImageView, -1);
        }

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteMindMapPicEvent());
                finish();
            }
        });

    }

}
