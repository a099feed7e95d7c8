/*
 * Route response holding the navigation points in list order and the total distance, which is 0
 * until set.
 */
package com.jalbemex.core.model;

import java.util.ArrayList;

/**
 * 路线规划结果：路线点与总距离（米）
 */
public class RMRoute extends RMResult {
    /**
     * Null until setPointlist is called.
     */
    private ArrayList<NavigatePoint> pointlist;
    private float distance;

    public ArrayList<NavigatePoint> getPointlist() {
        return pointlist;
    }

    public void setPointlist(ArrayList<NavigatePoint> pointlist) {
        this.pointlist = pointlist;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
