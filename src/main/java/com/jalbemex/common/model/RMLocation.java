/*
 * Holds one positioning result, a building id, a floor name and an x/y position, set once by the
 * constructor and then only read through getters.
 */
package com.jalbemex.common.model;

import java.io.Serializable;

/**
 * 定位结果，error 为 0 表示有效
 */
public class RMLocation implements Serializable {
    private int error;
    private String buildID;
    private String floor;
    private float x;
    private float y;

    /**
     * Stores the arguments as given, with no null or range check.
     */
    public RMLocation(String buildID, String floor, float x, float y) {
        this.buildID = buildID;
        this.floor = floor;
        this.x = x;
        this.y = y;
    }

    public int getError() {
        return error;
    }

    public String getBuildID() {
        return buildID;
    }

    public String getFloor() {
        return floor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
