/*
 * Collects NavigatePoints for one floor in the order they are added. getPoints returns the live
 * list, so changes made through it alter the holder's contents.
 */
package com.jalbemex.frm.nmap.route;

import com.jalbemex.core.model.NavigatePoint;

import java.util.ArrayList;
import java.util.List;

public class RouteHolder {

    List<NavigatePoint> points = new ArrayList<>();
    String floor;

    public RouteHolder(String floor) {
        this.floor = floor;
        points.clear();
    }

    public void addPoint(NavigatePoint navigatePoint) {
        points.add(navigatePoint);
    }

    public List<NavigatePoint> getPoints() {
        return points;
    }
}
