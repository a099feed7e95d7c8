/*
 * Receives an RMGeoFences result once that data has been fetched.
 */
package com.jalbemex.net.ifs;

import com.jalbemex.core.model.RMGeoFences;

/**
 * 地理围栏回调
 */
public interface OnGeoFencesFetchedListener {
    void onGeoFencesFetched(RMGeoFences result);
}
