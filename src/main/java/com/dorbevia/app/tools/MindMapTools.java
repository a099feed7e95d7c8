/*
 * Builds local file paths for mind map and graffiti files under OwantFileCreate's root directory,
 * creating the folders they need, and uploads a saved map or graffiti file through FileService. On
 * a successful upload the response timestamps and server id are copied into the MindMapModel, and
 * the model is marked uploaded and stored through MindMapDBService before the UploadCallback is
 * told. It also shows the VIP-required dialog.
 */
package com.dorbevia.app.tools;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.MindMapListRespModel;
import com.dorbevia.app.model.MindMapRespModel;
import com.dorbevia.app.network.FileService;
import com.dorbevia.app.network.model.ResponseResult;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MindMapTools {

    public static MindMapModel convert(MindMapListRespModel model) {
        return new MindMapModel();
    }

    public static String getMindMapFilePath(String category, long id, String title) {
        // The category is appended straight to the root dir string, e.g. category "math", id 12,
        // title "a" gives root + "math/12_a.owant".
        return OwantFileCreate.getRootDir() + category + "/" + id + "_" + title + ".owant";
    }

    public static String getMindMapDir(String category) {
        String path = OwantFileCreate.getRootDir() + category;
        File dir = new File(path);
        File upper = dir.getParentFile();
        // mkdir makes one level only, so the parent is created first; this handles at most two
        // missing levels.
        if (!upper.exists()) {
            upper.mkdir();
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    /**
     * 初始化思维导图文件
     */
    public static File initMindMapFile(String category, long id, long localId, String name) {
        // A server id of zero or less falls back to the local id, e.g. id 0 and localId 7 give a
        // file named 7_<name>.owant.
        if (id <= 0) {
            id = localId;
        }
        if (TextUtils.isEmpty(name)) {
            // Without a name, the current time in milliseconds is used as the name, so two calls
            // in the same millisecond get the same path.
            name = System.currentTimeMillis() + "";
        }
        String saveFilePath = getMindMapFilePath(category, id, name);
        File saveFile = new File(saveFilePath);
        File parent = saveFile.getParentFile();
        File upper = parent.getParentFile();
        if (!upper.exists()) {
            upper.mkdir();
        }
        if (!parent.exists()) {
            parent.mkdir();
        }
        return saveFile;
    }

    public static File initGraffitiFile(String category, long id, long localId, String name) {
        if (id <= 0) {
            id = localId;
        }
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + "";
        }
        String saveFilePath = getMindMapDir(category) + "/graffiti/" + id + "_" + name + ".jpg";
        File saveFile = new File(saveFilePath);
        File parent = saveFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdir();
        }
        return saveFile;
    }

    public static void noVipDialog(FragmentManager childFragmentManager) {
        // Shows the free-member notice in a confirm dialog; both button listeners have empty
        // bodies, so clicks run no extra code.
        ConfirmDialogFragment.show(childFragmentManager,
                "免费会员无法使用该功能，请升级VIP会员后再做操作。",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    public static void mindMapCommonProcess(MindMapRespModel mindMapRespModel, MindMapModel mindMapModel) {
        mindMapModel.setUpdated_at(mindMapRespModel.getUpdated_at());
        // Times are parsed in yyyy-MM-dd HH:mm:ss form as seconds and multiplied by 1000L to get
        // milliseconds in long arithmetic, e.g. 5 seconds becomes 5000.
        mindMapModel.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMapRespModel.getUpdated_at(),
                "yyyy-MM-dd HH:mm:ss") * 1000L);
        mindMapModel.setCreated_at(mindMapRespModel.getCreated_at());
        mindMapModel.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMapRespModel.getCreated_at(),
                "yyyy-MM-dd HH:mm:ss") * 1000L);
    }

    /**
     * Reports the outcome of uploadMindMap, with a null error meaning success.
     */
    public interface UploadCallback {
        /**
         * @param error 出错提示，成功时为 null
         */
        void done(String error);
    }

    /**
     * 上传导图或涂鸦文件（字段同 WorkSpaceActivity.autoUpload；已有 serverId 时带 id 更新），
     * 成功时记下服务器 id 并存库，结果在主线程回调
     *
     * @param path ApiPath.UPLOAD_MAPS 或 ApiPath.UPLOAD_PHOTOS
     */
    public static void uploadMindMap(Context context, String path, final MindMapModel mindMap,
                                     final UploadCallback callback) {
        Map<String, String> extraParams = new HashMap<>();
        if (mindMap.getServerId() > 0) {
            extraParams.put("id", String.valueOf(mindMap.getServerId()));
        }
        extraParams.put("name", mindMap.getName());
        extraParams.put("cate_id", String.valueOf(mindMap.getCategory_id()));
        extraParams.put("class_id", String.valueOf(mindMap.getClassesId()));
        extraParams.put("grade_id", String.valueOf(mindMap.getGradeId()));
        // The file at mindMap.getFilePath() is passed under the name "file" together with these
        // fields to the given path.
        new FileService(context, ApiPath.getBaseUrl(context)).uploadSingleFile(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String resp) {
                try {
                    // TypeToken.getParameterized builds the generic
                    // ResponseResult<MindMapRespModel> type, which a plain class literal cannot
                    // express.
                    ResponseResult<MindMapRespModel> result = GsonUtil.getCommonGson().fromJson(resp,
                            TypeToken.getParameterized(ResponseResult.class, MindMapRespModel.class).getType());
                    if (!result.isSuccess()) {
                        // Appending "" turns a null message into the text "null", so a failure
                        // always reaches the callback with a non-null error.
                        callback.done(result.getMessage() + "");
                        return;
                    }
                    // Timestamps and the server id are copied before saving, so the stored row
                    // carries them and later uploads include the id field.
                    mindMapCommonProcess(result.getData(), mindMap);
                    mindMap.setServerId(result.getData().getId());
                    // 标志上传成功
                    mindMap.setUpload(true);
                    MindMapDBService.getInstance().insertOrUpdate(mindMap);
                    callback.done(null);
                } catch (JsonSyntaxException e) {
                    callback.done("接口返回数据类型不对，导致解析错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or request errors end here; this path does not touch the model or the
                // database.
                callback.done("上传失败，已保存到本地");
            }

            @Override
            public void onComplete() {
            }
        }, path, null, extraParams, "file", new File(mindMap.getFilePath()));
    }
}
