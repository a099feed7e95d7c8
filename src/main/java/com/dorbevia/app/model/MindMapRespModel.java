/*
 * Server reply after a map is uploaded or shared, giving its server id and timestamp strings.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 导图上传、共享后服务器返回的记录
 */
public class MindMapRespModel implements Serializable {
    private long id;
    private String created_at;
    private String updated_at;

    public long getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
