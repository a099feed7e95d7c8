/*
 * Map coordinate whose x and y can be changed later, while floor and building are fixed at
 * construction.
 */
package com.jalbemex.core.model;

import java.io.Serializable;

/**
 * 地图坐标（米），可带楼层与建筑
 */
public class Location implements Serializable {
    private float x;
    private float y;
    private String floor;
    private String buildId;

    /**
     * Leaves floor and buildId null, for a point with no building context.
     */
    public Location(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Delegates to the two-argument constructor for x and y.
     */
    public Location(float x, float y, String floor, String buildId) {
        this(x, y);
        this.floor = floor;
        this.buildId = buildId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getFloor() {
        return floor;
    }

    public String getBuildId() {
        return buildId;
    }
}
