/*
 * Id and display name of one category; the category request builds one for each catelist entry.
 */
package com.jalbemex.core.model;

import java.io.Serializable;

/**
 * POI 分类
 */
public class CateInfo implements Serializable {
    private String id;
    private String name;

    public CateInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
