/*
 * Response wrapper carrying a list of extended POI entries beside the common error code and
 * message.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.POIExt;

import java.util.List;

/**
 * POI（含店铺信息）查询结果
 */
public class RMPOIExts extends RMResult {
    private List<POIExt> poilist;

    public List<POIExt> getPoilist() {
        return poilist;
    }

    public void setPoilist(List<POIExt> poilist) {
        this.poilist = poilist;
    }
}
