/*
 * Response wrapper carrying an ArrayList of POIs beside the common error code and message.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.POI;

import java.util.ArrayList;

/**
 * POI 查询结果
 */
public class RMPOIs extends RMResult {
    private ArrayList<POI> poilist;

    public ArrayList<POI> getPoilist() {
        return poilist;
    }

    public void setPoilist(ArrayList<POI> poilist) {
        this.poilist = poilist;
    }
}
