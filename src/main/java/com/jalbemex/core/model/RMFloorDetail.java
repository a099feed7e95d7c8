/*
 * Floor detail response holding one parsed floor, which is null if no JSON came back or parsing
 * failed.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.Floor;

/**
 * 楼层详情
 */
public class RMFloorDetail extends RMResult {
    private Floor floor;

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }
}
