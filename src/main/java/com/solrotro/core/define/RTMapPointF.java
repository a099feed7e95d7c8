/*
 * Mutable point with public x, y and z; the two-argument constructor leaves z at 0, and only x and
 * y have getters.
 */
package com.solrotro.core.define;

/**
 * 地图坐标点（引擎读写其字段 x、y、z）
 */
public class RTMapPointF {
    public float x;
    public float y;
    public float z;

    public RTMapPointF() {
    }

    public RTMapPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public RTMapPointF(float x, float y, float z) {
        this(x, y);
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
