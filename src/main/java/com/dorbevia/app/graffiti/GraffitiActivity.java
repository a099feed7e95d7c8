/*
 * Screen that hosts a GraffitiView over the photo named in the GraffitiParams extra, wires the
 * toolbar and pen buttons to it, and serves as its listener. Saving runs from graffitiView.save()
 * to onSaved, which writes a JPEG on an IO thread. saveMindMap then stores the record and starts
 * the upload on the main thread, and finishSave posts a refresh event and returns RESULT_OK. A
 * failure to load the image closes the screen with RESULT_CANCELED.
 */
package com.dorbevia.app.graffiti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.tools.DateTimeUtils;
import com.dorbevia.app.tools.MindMapTools;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照手画：在照片上涂鸦，保存为 jpg 并上传
 */
public class GraffitiActivity extends BaseToolbarActivity implements GraffitiListener {
    /**
     * Extra key shared by startActivityForResult, which writes it, and initView, which reads it.
     */
    public static final String KEY_PARAMS = "key_graffiti_params";

    private GraffitiParams params;
    private GraffitiView graffitiView;

    /**
     * The caller receives RESULT_OK only after the JPEG has been written and the upload callback
     * has run. Every object reachable from params must be Serializable to fit in the Intent.
     */
    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, GraffitiActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_graffiti;
    }

    @Override
    protected String getNewTitle() {
        return "拍照手画";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires the extra set by startActivityForResult. params is read again later for the
        // text size, the save path and the record.
        params = (GraffitiParams) getIntent().getSerializableExtra(KEY_PARAMS);
        // The view decodes the image itself. If decoding fails it posts onError, which closes this
        // screen.
        graffitiView = new GraffitiView(this, params.mImagePath, params.mPaintSize, this);
        FrameLayout container = findViewById(R.id.graffiti_container);
        container.addView(graffitiView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rightTV.setText("保存");
        rightTV.setOnClickListener(v -> graffitiView.save());
        findViewById(R.id.btn_pen_hand).setOnClickListener(v -> graffitiView.setPen(GraffitiView.Pen.HAND));
        findViewById(R.id.btn_pen_text).setOnClickListener(v -> graffitiView.setPen(GraffitiView.Pen.TEXT));
        findViewById(R.id.btn_undo).setOnClickListener(v -> graffitiView.undo());
        // Deletes the currently selected text label. With nothing selected the view's remove
        // changes nothing.
        findViewById(R.id.btn_delete).setOnClickListener(v -> graffitiView.removeSelectedItem());
    }

    @Override
    public void onReady() {
    }

    /**
     * Called by GraffitiView when the image cannot be decoded. It shows the message and ends the
     * screen, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onError(int code, String msg) {
        ToastHelper.show(getApplicationContext(), msg);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean isDoubleTap) {
    }

    /**
     * Called when the text pen taps empty space while nothing is selected. x and y are already in
     * image pixels, so the new label's baseline starts at the tapped photo pixel. Empty input adds
     * nothing.
     */
    @Override
    public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {
        ConfirmDialogFragment.showEdit(getSupportFragmentManager(), "添加文字", "请输入文字", v -> {
            String text = ((EditText) v).getText().toString();
            if (!TextUtils.isEmpty(text)) {
                graffitiView.addSelectableItem(new GraffitiSelectableItem(text, params.mTextSize,
                        graffitiView.getColor(), x, y));
            }
        }, null);
    }

    @Override
    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
        showLoadDialog();
        Observable.create(e -> {
            File file = new File(params.mSavePath);
            // If the folder cannot be created, the FileOutputStream constructor throws and the
            // error branch below shows the failure toast.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90 of 100. try-with-resources closes the stream before onNext,
                // so the file is complete by the time saveMindMap uses its path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            e.onNext(file);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> saveMindMap((File) file), error -> {
                    hideLoadDialog();
                    ToastHelper.show(getApplicationContext(), "保存失败");
                });
    }

    /**
     * 记录存入数据库并上传
     */
    private void saveMindMap(File file) {
        final MindMapModel mindMap = params.mindMap;
        long now = System.currentTimeMillis();
        mindMap.setType(1);
        mindMap.setFilePath(file.getPath());
        if (TextUtils.isEmpty(mindMap.getName())) {
            // Default name: the prefix followed by eight digits for month, day, hour and minute.
            // now is divided by 1000 to pass seconds to the formatter.
            mindMap.setName("拍照手画" + DateTimeUtils.formatDataBySecond("MMddHHmm", now / 1000));
        }
        mindMap.setUpdateTime(now);
        // A record is new only when it has neither a server creation string nor a local
        // createTime. Re-editing an existing record keeps its original creation time.
        if (mindMap.getCreated_at() == null && mindMap.getCreateTime() == 0) {
            mindMap.setCreateTime(now);
        }
        // Marked as not uploaded at the moment of saving, even if an earlier version had been
        // uploaded.
        mindMap.setUpload(false);
        MindMapDBService.getInstance().insertOrUpdate(mindMap);

        // The callback gets an error message or null. On either path the screen finishes, so an
        // upload failure only shows a toast and leaves the local copy in place.
        MindMapTools.uploadMindMap(context, ApiPath.UPLOAD_PHOTOS, mindMap, error -> {
            if (error != null) {
                ToastHelper.show(getApplicationContext(), error);
            }
            finishSave(mindMap);
        });
    }

    /**
     * The RefreshMindMapEvent lets EventBus subscribers pick up the saved record. setResult has to
     * run before finish for the caller to receive RESULT_OK.
     */
    private void finishSave(MindMapModel mindMap) {
        hideLoadDialog();
        EventBus.getDefault().post(new RefreshMindMapEvent(mindMap));
        setResult(RESULT_OK);
        finish();
    }
}
