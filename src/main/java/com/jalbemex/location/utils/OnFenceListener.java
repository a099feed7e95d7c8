package com.jalbemex.location.utils;

import com.jalbemex.location.entity.FenceInfo;

/**
 * The interface Fence listener.
 */
public interface OnFenceListener {
    /**
     * On fence listener.
     *
     * @param fenceInfo the fence info
     */
    void onFenceListener(FenceInfo fenceInfo);
}
