/*
 * Mutable route point whose equality and hash cover all four fields, so it can key hash-based
 * collections as long as it is not changed.
 */
package com.jalbemex.core.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 路线上的点：坐标、楼层、建筑
 */
public class PointInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These public fields let callers change x and y without going through the setters.
     */
    public float x;
    public float y;
    private String floor;
    private String buildId;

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

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PointInfo)) {
            return false;
        }
        PointInfo p = (PointInfo) o;
        // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f; Objects.equals
        // accepts a null floor or buildId.
        return Float.compare(p.x, x) == 0 && Float.compare(p.y, y) == 0
                && Objects.equals(floor, p.floor) && Objects.equals(buildId, p.buildId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; changing one after insertion into a HashSet strands the
        // entry.
        return Objects.hash(x, y, floor, buildId);
    }
}
