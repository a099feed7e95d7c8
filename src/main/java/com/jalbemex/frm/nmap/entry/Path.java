/*
 * Converts a list of Locations into an RTMapPolyLine for drawing a route line. Every constructor
 * copies the points into the instance's own list, sets the width and, where given, the colour,
 * then calls initLine, which assigns an increasing id and builds the line. Constructors without a
 * colour build the styled arrow line that the overlay flag selects. Those with a colour build a
 * plain line in that colour. Equality and hashing use only the id.
 */
package com.jalbemex.frm.nmap.entry;

import android.graphics.Color;

import com.jalbemex.core.model.Location;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapPolyLine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Path {

    /**
     * Shared by all instances; incrementAndGet gives the first Path the id 1 and keeps ids
     * distinct across threads.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private int id;
    private float lineWidth = 60;
    private int lineColor = Color.BLACK;
    private List<Location> points = new ArrayList<>();
    private RTMapPolyLine innerLine;

    public Path(List<Location> points, float lineWidth) {
        this.points.clear();
        this.points.addAll(points);
        this.lineWidth = lineWidth;

        initLine(true,false);
    }

    public Path(List<Location> points, int lineColor, float lineWidth) {
        this.points.clear();
        this.points.addAll(points);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        initLine(false,false);
    }

    public Path(List<Location> points, int lineColor, float lineWidth,boolean isOverlay) {
        this.points.clear();
        this.points.addAll(points);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        initLine(false,isOverlay);
    }

    public Path(List<Location> points, boolean isOverlay , float lineWidth) {
        this.points.clear();
        this.points.addAll(points);
        this.lineWidth = lineWidth;
        initLine(true,isOverlay);
    }

    private void initLine(boolean isArrowLine,boolean isOverlay) {
        id = NEXT_ID.incrementAndGet(); // 同一毫秒里建的线也各有编号
        // With zero or one point no line is built, and getInnerLine returns null.
        if (points.size() > 1) {
            RTMapPointF[] pointFS = new RTMapPointF[points.size()];
            for (int i = 0; i < points.size(); i++) {
                Location location = points.get(i);
                // Only the x and y of each Location are used.
                pointFS[i] = new RTMapPointF(location.getX(), location.getY());
            }

            if (isArrowLine) {
                innerLine = new RTMapPolyLine(pointFS, isOverlay ? RTMapPolyLine.normalLine_overlay : RTMapPolyLine.normal_line, lineWidth);
            } else {
                // The ARGB int is split into channels from 0 to 255; Color.BLACK, for instance,
                // gives red 0, green 0, blue 0 and alpha 255.
                innerLine = new RTMapPolyLine(pointFS, isOverlay, lineWidth, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor), Color.alpha(lineColor));
            }
        }
    }

    public int getId() {
        return id;
    }

    public RTMapPolyLine getInnerLine() {
        return innerLine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Path)) {
            return false;
        }
        Path path = (Path) o;
        return this.id == path.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
