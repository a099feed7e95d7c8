/*
 * Holds one mind map or hand-drawn photo in two roles: as a LitePal row through DataSupport, and
 * as an entry parsed by Gson from the server list. It is Serializable so it can travel inside
 * Intent extras, for example as GraffitiParams.mindMap. Its natural ordering puts the most
 * recently updated record first.
 */
package com.dorbevia.app.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 思维导图 / 拍照手画：本地数据库记录，也是服务器列表的条目
 */
public class MindMapModel extends DataSupport implements Serializable, Comparable<MindMapModel> {
    private String name;
    private String category;// 科目
    private int category_id;
    private long clientId;// 本地 id，创建时间戳
    /**
     * The server's JSON key "id" lands here. clientId keeps its default 0 unless the JSON also
     * carries a clientId key.
     */
    @SerializedName("id")
    private long serverId;// 服务器 id
    private int type;// 0 思维导图，1 拍照手画
    private long userId;
    private String school;
    private int schoolId;
    private String filePath;// 本地路径
    private String netUrl;// 网络路径
    private long updateTime;// 毫秒
    private long createTime;// 毫秒
    /**
     * Timestamp strings as sent by the server. GraffitiActivity treats a record as new only when
     * both created_at is null and createTime is 0.
     */
    private String updated_at;
    private String created_at;
    @SerializedName("grade_id")
    private long gradeId;
    private String grade;
    @SerializedName("class_id")
    private long classesId;
    private String classes;
    @SerializedName("is_share")
    private boolean isShare;// 是否已共享
    /**
     * Has no SerializedName, so Gson only fills it from a JSON key literally named "isUpload".
     * GraffitiActivity resets it to false on every save.
     */
    private boolean isUpload;// 是否已上传
    /**
     * There is no setter, so this is only filled by deserialization and is otherwise null.
     */
    private UserBean user;// 作者

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * No setter exists, so netUrl only gets a value when the object is filled from server JSON or
     * loaded from the database.
     */
    public String getNetUrl() {
        return netUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public long getClassesId() {
        return classesId;
    }

    public void setClassesId(long classesId) {
        this.classesId = classesId;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * 按修改时间倒序
     */
    @Override
    public int compareTo(MindMapModel o) {
        // The arguments are swapped to reverse the order. For example, a record with updateTime
        // 2000 compared with one at 1000 returns a negative number, so the newer record sorts
        // first. Long.compare also avoids the overflow that casting a subtraction to int would
        // risk.
        return Long.compare(o.updateTime, updateTime);
    }

    /**
     * Author object nested in server entries; only its name is read. It is Serializable so the
     * enclosing model stays serializable.
     */
    public static class UserBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
