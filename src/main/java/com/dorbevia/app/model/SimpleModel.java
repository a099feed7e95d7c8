/*
 * Id and name pair from server lists. The selected flag stays false after parsing unless the JSON
 * sets it.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 学校、年级、班级、分类等 id + 名称 的简单条目
 */
public class SimpleModel implements Serializable {
    private int id;
    private String name;
    /** 仅客户端使用：是否选中 */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
