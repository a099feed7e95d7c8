/*
 * Receives the RMPOIExts result of a search, as RMSearchPoiUtil delivers it.
 */
package com.jalbemex.net.ifs;

import com.jalbemex.core.model.RMPOIExts;

/**
 * POI（含店铺信息）查询结果回调
 */
public interface OnSearchPOIExtListener {
    void onSearchPOI(RMPOIExts result);
}
