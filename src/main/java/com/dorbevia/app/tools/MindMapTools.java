package com.dorbevia.app.tools;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.MindMapListRespModel;
import com.dorbevia.app.model.MindMapRespModel;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;

import java.io.File;

public class MindMapTools {

    public static MindMapModel convert(MindMapListRespModel model) {
        MindMapModel mindMap = new MindMapModel();
        return mindMap;
    }

    public static String getMindMapFilePath(String category, long id, String title) {
        return OwantFileCreate.getRootDir() + category + "/" + id + "_" + title + ".owant";
    }

    public static String getMindMapDir(String category) {
        String path = OwantFileCreate.getRootDir() + category;
        File dir = new File(path);
        File upper = dir.getParentFile();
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
        if (id <= 0) {
            id = localId;
        }
        if (TextUtils.isEmpty(name)) {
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
        mindMapModel.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMapRespModel.getUpdated_at(),
                "yyyy-MM-dd HH:mm:ss") * 1000L);
        mindMapModel.setCreated_at(mindMapRespModel.getCreated_at());
        mindMapModel.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMapRespModel.getCreated_at(),
                "yyyy-MM-dd HH:mm:ss") * 1000L);
    }
}
