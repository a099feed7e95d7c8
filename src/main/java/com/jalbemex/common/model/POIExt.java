/*
 * Point of interest extended with display data: a logo image, a description, an inside flag,
 * building and category names, and the names name_en, name_qp and name_jp. Each constructor passes
 * straight to the matching POI constructor, so absolute coordinates and counter numbering apply
 * unchanged.
 */
package com.jalbemex.common.model;

/**
 * Equality is inherited and ignores the extra fields: a POIExt equals any POI, even a plain one,
 * with the same poiNO, buildId and floor.
 */
public class POIExt extends  POI {

    private static final long serialVersionUID = 1L;
    private String logoImage; //logo图片
    private String desc; //详情描述
    private String isInside; //是否为内部控件
    private String buildName ;
    private String categroyName;

    private String name_en;
    private String name_qp;
    private String name_jp;
    
    /**
     * Static accessor returning the fixed serialization version 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getIsInside() {
        return isInside;
    }

    public void setIsInside(String isInside) {
        this.isInside = isInside;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_qp() {
        return name_qp;
    }

    public void setName_qp(String name_qp) {
        this.name_qp = name_qp;
    }

    public String getName_jp() {
        return name_jp;
    }

    public void setName_jp(String name_jp) {
        this.name_jp = name_jp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public POIExt(String buildId, String floor, int poiNO, String addr,
                  float x, float y, int style, String category) {
        super(buildId, floor, poiNO, addr, x, y, style, category);
    }

    public POIExt(String buildId, String floor, int poiNO, String addr, float x, float y) {
        super(buildId, floor, poiNO, addr, x, y);
    }

    public POIExt(String buildId, String floor, String addr, float x, float y) {
        super(buildId, floor, addr, x, y);
    }

    /**
     * Takes its number from POI's shared counter and leaves buildId and floor null.
     */
    public POIExt() {
        super();
    }



}
