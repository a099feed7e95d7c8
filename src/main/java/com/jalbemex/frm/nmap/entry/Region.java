/*
 * Turns an electronic fence into an RTMapEnclosure drawn with a fill colour, a border colour and a
 * border width. Both constructors store the fence and set the colours, then call createLRegion,
 * which builds a circle or polygon enclosure from the fence's type and points. Equality, hashing,
 * building, floor and the inside test all come from the fence, not from the drawing settings.
 */
package com.jalbemex.frm.nmap.entry;

import android.graphics.Color;

import com.jalbemex.common.model.Fence;
import com.jalbemex.core.model.Location;
import com.solrotro.core.define.RTMapColor;
import com.solrotro.core.define.RTMapEnclosure;
import com.solrotro.core.define.RTMapPointF;

/**
 * 电子围栏的数据类
 */
public class Region {
    private Fence fence;

    /**
     * Default fill in #AARRGGBB form: alpha 0x80, which is 128 of 255 and about half transparent,
     * over red 100, green 149 and blue 237.
     */
    private int solidColor = Color.parseColor("#806495ED");
    /**
     * Six-digit form, so alpha is 255 and the border is opaque.
     */
    private int borderColor = Color.parseColor("#0000CD");
    private int borderWidth = 5;
    private RTMapEnclosure enclosure;

    public Region(Fence fence) {
        this.fence = fence;
        createLRegion();
    }

    public Region(Fence fence, int solidColor, int borderColor, int borderWidth) {
        this.fence = fence;
        this.solidColor = solidColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        createLRegion();
    }

    private void createLRegion() {
        // The fence must not be null here; a type other than circle or polygon leaves enclosure
        // null.
        if (fence.getType() == Fence.TYPE_CIRCLE) {
            // A circle uses the first fence point as its centre, so the fence needs at least one
            // point.
            float x = fence.getPoints().get(0).getX();
            float y = fence.getPoints().get(0).getY();
            this.enclosure = new RTMapEnclosure(new RTMapPointF(x, y),
                    fence.getRadius(), new RTMapColor(Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor), Color.alpha(solidColor)),
                    new RTMapColor(Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor), Color.alpha(borderColor)),
                    borderWidth);
        } else if (fence.getType() == Fence.TYPE_POLYGON) {
            RTMapPointF[] points = new RTMapPointF[fence.getPoints().size()];
            for (int i = 0; i < points.length; i++) {
                Location l = fence.getPoints().get(i);
                points[i] = new RTMapPointF(l.getX(), l.getY());
            }

            this.enclosure = new RTMapEnclosure(points,
                    new RTMapColor(Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor), Color.alpha(solidColor)),
                    new RTMapColor(Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor), Color.alpha(borderColor)),
                    borderWidth);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Region)) {
            return false;
        }
        Region region = (Region) o;
        // Two regions with equal fences are equal even if their colours or border widths differ.
        return fence != null ? fence.equals(region.fence) : region.fence == null;
    }

    @Override
    public int hashCode() {
        return fence != null ? fence.hashCode() : 0;
    }

    public Fence getFence() {
        return fence;
    }

    public RTMapEnclosure getEnclosure() {
        return enclosure;
    }

    public String getBuildid() {
        return fence == null ? null : fence.getBuildid();
    }

    public String getFloor() {
        return fence == null ? null : fence.getFloor();
    }

    /**
     * 判断是否在围栏内
     */
    public boolean isInRegion(float x, float y) {
        return fence == null ? false : fence.isInFence(x, y);
    }
}
