/*
 * Plain record for one downloaded mind map that LitePal persists as a table row through
 * DataSupport. It keeps where the file was saved, its remote address, its server id and server
 * timestamp, and its subject. It is Serializable, so it can be passed as a whole object.
 */
package com.dorbevia.app.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class DownloadMindMap extends DataSupport implements Serializable {
    private String filePath;// 保存路径
    private long updateTime;// 服务器上的时间戳
    private String netUrl;// 网路路径
    private long serverId;// 服务器id
    private String category;// 科目

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Copies the five shared fields from a MindMapModel into a new, unsaved record. Category is
     * assigned straight to the field because no setter for it is shown. The result has no database
     * id until it is saved.
     */
    public static DownloadMindMap convert(MindMapModel mindMap) {
        DownloadMindMap downloadMindMap = new DownloadMindMap();
        downloadMindMap.setFilePath(mindMap.getFilePath());
        downloadMindMap.setNetUrl(mindMap.getNetUrl());
        downloadMindMap.setServerId(mindMap.getServerId());
        downloadMindMap.setUpdateTime(mindMap.getUpdateTime());
        downloadMindMap.category = mindMap.getCategory();
        return downloadMindMap;
    }
}
