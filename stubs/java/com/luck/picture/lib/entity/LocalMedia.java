/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture), which no registry here serves
 * for the support library: a picked or captured picture, by its file path.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
