package com.dorbevia.app.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.dorbevia.app.BaseUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 拍照或从相册选图，结果以文件 Uri 回调
 */
public class TakePictureManager {
    public static final int REQ_CODE_CAMERA = 2001;
    public static final int REQ_CODE_ALBUM = 2002;
    public static final int REQ_CODE_PERMISSION = 2003;

    private Activity activity;
    private TakePictureCallBackListener listener;
    private File cameraFile;

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    public void setTakePictureCallBackListener(TakePictureCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * 拍照，先申请相机权限
     */
    public void startTakeWayByCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    REQ_CODE_PERMISSION);
            return;
        }
        openCamera();
    }

    /**
     * 从相册选图
     */
    public void startTakeWayByAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_CODE_ALBUM);
    }

    private void openCamera() {
        File dir = new File(activity.getExternalCacheDir(), "camera");
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_CODE_CAMERA);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_CODE_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.failed();
                return;
            }
        }
        if (grantResults.length > 0) {
            openCamera();
        }
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CODE_CAMERA && requestCode != REQ_CODE_ALBUM) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.cancel();
            return;
        }
        String path = null;
        if (requestCode == REQ_CODE_CAMERA) {
            path = cameraFile != null && cameraFile.length() > 0 ? cameraFile.getPath() : null;
        } else if (data != null) {
            path = BaseUtil.getFilePathByUri(activity, data.getData());
        }
        if (path == null) {
            listener.failed();
            return;
        }
        List<LocalMedia> medias = Collections.singletonList(new LocalMedia(path));
        listener.successful(Uri.fromFile(new File(path)), medias);
    }

    public interface TakePictureCallBackListener {
        void successful(Uri uri, List<LocalMedia> medias);

        void failed();

        void cancel();
    }
}
