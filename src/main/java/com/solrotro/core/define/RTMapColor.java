/*
 * Mutable RGBA color with public float channels; the copy constructor duplicates all four channels
 * into a new instance.
 */
package com.solrotro.core.define;

/**
 * 颜色，各分量取值 0..255
 */
public class RTMapColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public RTMapColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public RTMapColor(RTMapColor color) {
        this(color.r, color.g, color.b, color.a);
    }
}
