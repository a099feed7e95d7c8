package com.jalbemex.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 建筑详情
 */
public class BuildingInfo implements Serializable {
    private String buildId;
    private String name;
    private List<String> floors;

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getFloors() {
        return floors;
    }

    public void setFloors(List<String> floors) {
        this.floors = floors;
    }
}
