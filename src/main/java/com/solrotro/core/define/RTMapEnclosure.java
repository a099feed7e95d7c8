/*
 * Describes a map fence drawn as either a circle or a polygon, with fill color, border color and
 * border width. The type field, set by whichever constructor is used, decides which geometry
 * fields hold data. Circles use center and radius with coords null; polygons use coords, while
 * center keeps its default point and radius stays 0.
 */
package com.solrotro.core.define;

public class RTMapEnclosure extends RTOverlayInner {

    public static final int CIRCLE_ENCLOSURE = 0;
    public static final int POLYGON_ENCLOSURE = 1;

    private RTMapPointF[] coords = null;
    private RTMapColor color = new RTMapColor(255.0f, 0.0f, 0.0f, 255.0f);
    private RTMapColor borderColor = new RTMapColor(255.0f, 0.0f, 0.0f, 255.0f);

    public void setColor(RTMapColor mColor) {
        this.color = mColor;
    }

    public RTMapColor getColor() {
        return color;
    }

    public void setBorderColor(RTMapColor mBorderColor) {
        this.borderColor = mBorderColor;
    }

    public RTMapColor getBorderColor() {
        return borderColor;
    }

    private float borderWidth = 2.0f;

    public float getBorderWidth() {
        return borderWidth;
    }

    public RTMapPointF[] getCoords() {
        return coords;
    }

    private int type = POLYGON_ENCLOSURE;

    public int getType() {
        return type;
    }

    private float radius = 0;
    public float getRadius() {
        return radius;
    }

    private RTMapPointF center = new RTMapPointF();
    public RTMapPointF getCenter() {
        return center;
    }

    // 圆形围栏构造函数
    public RTMapEnclosure(RTMapPointF center, float radius, RTMapColor color, RTMapColor borderColor, float borderWidth) {
        this.type = CIRCLE_ENCLOSURE;
        this.coords = null;
        this.center = center;
        this.radius = radius;
        // Colors are wrapped in new RTMapColor objects here, while setColor and setBorderColor
        // later store the given reference as is.
        this.color = new RTMapColor(color);
        this.borderColor = new RTMapColor(borderColor);
        this.borderWidth = borderWidth;
    }

    // 多边形围栏构造函数
    public RTMapEnclosure(RTMapPointF[] coords, RTMapColor color, RTMapColor borderColor, float borderWidth) {
        this.type = POLYGON_ENCLOSURE;
        // The coords array is kept by reference, so later edits by the caller show through
        // getCoords.
        this.coords = coords;
        this.color = new RTMapColor(color);
        this.borderColor = new RTMapColor(borderColor);
        this.borderWidth = borderWidth;
    }
}
