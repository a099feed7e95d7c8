package com.jalbemex.frm.nmap.ifs;

import com.jalbemex.common.model.POI;
import com.jalbemex.core.model.Location;

/**
 * Implemented by whatever must react when a POI is picked.
 */
public interface OnPoiSelectedCallBack {
    /**
     * 选择信息传递
     * @param poi 选中poi
     * @param myLocation 最近线上点信息
     */
    void onPoiSelected(POI poi, Location myLocation);
}
