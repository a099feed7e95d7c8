/*
 * Category list response; catelist stays null when no JSON comes back or when parsing fails.
 */
package com.jalbemex.core.model;

import java.util.List;

/**
 * 建筑的 POI 分类
 */
public class RMCateList extends RMResult {
    private List<CateInfo> catelist;

    public List<CateInfo> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<CateInfo> catelist) {
        this.catelist = catelist;
    }
}
