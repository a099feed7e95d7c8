/*
 * Points LitePal at a database named "mindmap", version 3, with tables for MindMapModel and
 * DownloadMindMap, so later DataSupport calls use it.
 */
package com.dorbevia.app.db;

import android.content.Context;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * LitePal 数据库操作助手
 */
public class LitePalDbHelperNew {

    public static void dbSet(Context context) {

        LitePalDB litePalDB = new LitePalDB("mindmap", 3);
        litePalDB.addClassName(MindMapModel.class.getName());
        litePalDB.addClassName(DownloadMindMap.class.getName());

        LitePal.use(litePalDB);
    }

}
