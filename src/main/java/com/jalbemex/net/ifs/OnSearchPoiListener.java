/*
 * Receives the RMPOIs result of a search, as RMSearchCatePoiUtil delivers it.
 */
package com.jalbemex.net.ifs;

import com.jalbemex.core.model.RMPOIs;

/**
 * POI 查询结果回调
 */
public interface OnSearchPoiListener {
    void onSearchPoi(RMPOIs result);
}
