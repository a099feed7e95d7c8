/*
 * Response wrapper pairing the common result fields with a list of fences, which stays null until
 * set.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.Fence;

import java.util.List;

/**
 * 建筑的地理围栏
 */
public class RMGeoFences extends RMResult {
    private List<Fence> fences;

    public List<Fence> getFences() {
        return fences;
    }

    public void setFences(List<Fence> fences) {
        this.fences = fences;
    }
}
