/*
 * Keeps the signed-in user in a static field and derives login state, the bearer header and the
 * user id from it. It also turns an image Uri into a readable file path, copying the content into
 * the external cache when the media store gives no existing file.
 */
package com.dorbevia.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorbevia.app.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseUtil {

    /**
     * Shared by every caller; null means nobody is signed in, and getAuthorization needs it set.
     */
    public static UserModel user;

    public static boolean isLogin() {
        // An id of -1 counts as logged out even when the data object exists.
        if (user == null || user.getData() == null || user.getData().getId() == -1) {
            return false;
        } else {
            return true;
        }
    }

    public static String getAuthorization() {
        return "Bearer " + BaseUtil.user.getAccess_token();
    }

    public static long getUserId() {
        if (user == null || user.getData() == null) {
            // Falls back to 0 without user data; an id of -1 is still returned as is.
            return 0;
        }

        return user.getData().getId();
    }

    /**
     * 图片 Uri 转为文件路径：file 直接取路径，content 先查媒体库，查不到则复制到缓存目录
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Only the DATA column of the first row is used, and only if that file exists on disk.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The name is the current time in milliseconds plus .jpg, so each fallback writes a new
        // file.
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
