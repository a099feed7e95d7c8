/*
 * Building detail response: the common result fields plus the parsed building, which is null when
 * the request gives back no JSON.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.BuildingInfo;

/**
 * 建筑详情
 */
public class RMBuildDetail extends RMResult {
    private BuildingInfo build;

    public BuildingInfo getBuild() {
        return build;
    }

    public void setBuild(BuildingInfo build) {
        this.build = build;
    }
}
