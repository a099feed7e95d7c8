/*
 * Wraps a POI as a map pin: each constructor stores the POI, derives an integer id from the
 * nanosecond clock, and builds an RTMapLabel at the POI's x, y and zTop, with the second point
 * always (0.5, 0). Two constructors take one bitmap and two take a normal and a selected bitmap.
 * The ones with text name the label by that text instead of by the id. Equality and hashing use
 * only the id.
 */
package com.jalbemex.frm.nmap.entry;

import android.graphics.Bitmap;

import com.jalbemex.common.model.POI;
import com.solrotro.core.define.RTMapLabel;
import com.solrotro.core.define.RTMapPointF;

public class Marker {
    private int id;
    private POI poi;
    private RTMapLabel rtMapLabel;

    public Marker(POI poi, Bitmap pin) {
        this.poi = poi;
        // The id is the String hash of the decimal clock reading; a reading of 123, for example,
        // becomes "123" and hashes to 48690.
        id = (System.nanoTime() + "").hashCode();
        this.rtMapLabel = new RTMapLabel(pin, id + "",
                new RTMapPointF(poi.getX(), poi.getY(), poi.getzTop()),
                new RTMapPointF(0.5f, 0f));
    }

    public Marker(POI poi, Bitmap pin, String text) {
        this.poi = poi;
        id = (System.nanoTime() + "").hashCode();
        // Concatenating with an empty string turns a null text into the label name "null".
        this.rtMapLabel = new RTMapLabel(pin, text + "",
                new RTMapPointF(poi.getX(), poi.getY(), poi.getzTop()),
                new RTMapPointF(0.5f, 0f));
    }

    public Marker(POI poi, Bitmap normalPin, Bitmap selectPin) {
        this.poi = poi;
        id = (System.nanoTime() + "").hashCode();
        this.rtMapLabel = new RTMapLabel(normalPin, selectPin, id + "",
                new RTMapPointF(poi.getX(), poi.getY(), poi.getzTop()),
                new RTMapPointF(0.5f, 0f),
                new RTMapPointF(0.5f, 0f));
    }


    public Marker(POI poi, Bitmap normalPin, Bitmap selectPin, String text) {
        this.poi = poi;
        id = (System.nanoTime() + "").hashCode();
        this.rtMapLabel = new RTMapLabel(normalPin, selectPin, text + "",
                new RTMapPointF(poi.getX(), poi.getY(), poi.getzTop()),
                new RTMapPointF(0.5f, 0f),
                new RTMapPointF(0.5f, 0f));
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Marker)) {
            return false;
        }
        Marker marker = (Marker) o;
        return this.id == marker.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public POI getPoi() {
        return poi;
    }

    public RTMapLabel getRtMapLabel() {
        return rtMapLabel;
    }
}
