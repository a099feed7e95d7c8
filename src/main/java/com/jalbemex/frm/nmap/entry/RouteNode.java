/*
 * Holds one step of a navigation route, copied from a NavigatePoint: position, building and floor,
 * nearby POI, description, a scaled distance and an action code remapped from the point's own
 * codes. The index and keyIndex passed in are stored as given. Equality and hashing use only
 * position, action, floor and building, so nodes at the same place with different distances or
 * indices are equal.
 */
package com.jalbemex.frm.nmap.entry;

import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.frm.nmap.utils.RtmMath;

/**
 * 路径点类
 */
public class RouteNode implements Cloneable {
    /**
     *
     * 当前路径点的x坐标
     */
    private float x;
    /**
     * 当前路径点的y坐标
     */
    private float y;
    /**
     * 当前路径点的距离
     */
    private float distance;
    /**
     * 动作（终点为8）
     */
    private int action;
    /**
     * 当前路径点附近的POI点的名称
     */
    private String nearPoiName;
    /**
     * 当前路径点附近的POI点的x坐标
     */
    private float nearPoiX;
    /**
     * 当前路径点附近的POI点的y坐标
     */
    private float nearPoiY;
    /**
     * 描述
     */
    private String description;
    /**
     * 当前路径点处的楼层
     */
    private String floor;
    /**
     * 当前路径点处的建筑物id
     */
    private String buildingId;
    /**
     * 当前路径节点索引
     */
    private int index;

    /**
     * 当前路径关键节点索引
     */
    private int keyIndex;


    public RouteNode(NavigatePoint point, int index, int keyIndex) {
        // Delegates with isEndPoint false, so the action stays the mapped one.
        this(point, index, keyIndex, false);
    }

    public RouteNode(NavigatePoint point, int index, int keyIndex, boolean isEndPoint) {
        buildingId = point.getBuildId();
        floor = point.getFloor();
        x = point.x;
        y = point.y;
        nearPoiX = point.getAroundPoiX();
        nearPoiY = point.getAroundPoiY();
        nearPoiName = point.getAroundPoiName();
        // Stored divided by 1000, so a point distance of 2500 becomes 2.5.
        distance = point.getDistance() / 1000.0f;
        // 将导航点动作映射为路径点动作
        switch (point.getAction()) {
            case 2:
            case 3:
            case 4:
                action = 2;
                break;
            case 5:
            case 6:
            case 7:
                action = 3;
                break;
            case 8:
                action = 4;
                break;
            case 9:
                action = 5;
                break;
            case 10:
                action = 6;
                break;
            case 11:
                action = 7;
                break;
            default:
                action = 1;
                break;

        }
        // Runs after the switch, so the end marker 8 overrides any mapped action.
        if (isEndPoint) {
            action = 8;
        }
        description = point.getDesc();
        this.index = index;
        this.keyIndex = keyIndex;
    }


    public float getNearPoiX() {
        return nearPoiX;
    }

    public float getNearPoiY() {
        return nearPoiY;
    }

    public String getNearPoiName() {
        return nearPoiName;
    }

    public void setNearPoiName(String nearPoiName) {
        this.nearPoiName = nearPoiName;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getDistance() {
        // Each read passes the stored value through RtmMath.toScaleNumber with scale 2; the field
        // itself is not changed.
        return RtmMath.toScaleNumber(distance, 2);
    }

    /**
     * Stores the value as given, without the division by 1000 that the constructor applies.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getAction() {
        return action;
    }


    public String getDescription() {
        return description;
    }

    public String getFloor() {
        return floor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public int getIndex() {
        return index;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteNode)) {
            return false;
        }
        RouteNode routeNode = (RouteNode) o;
        // Float.compare treats 0.0 and -0.0 as different and treats NaN as equal to itself, unlike
        // ==.
        if (Float.compare(routeNode.x, x) != 0) {
            return false;
        }
        if (Float.compare(routeNode.y, y) != 0) {
            return false;
        }

        // A null floor or buildingId on this node throws here; distance, index, keyIndex, POI data
        // and description are ignored.
        return action != routeNode.action || !floor.equals(routeNode.floor) ? false : buildingId.equals(routeNode.buildingId);
    }

    @Override
    public int hashCode() {
        // Because -0.0f == 0.f is true, both zeros hash to 0 while equals still tells them apart;
        // unequal objects may share a hash.
        int result = x != 0.f ? Float.floatToIntBits(x) : 0;
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + action;
        result = 31 * result + floor.hashCode();
        result = 31 * result + buildingId.hashCode();
        return result;
    }

    @Override
    protected RouteNode clone() throws CloneNotSupportedException {
        // Field-by-field copy; every field is a primitive or a String, so the copy shares no
        // mutable state.
        return (RouteNode) super.clone();
    }

    @Override
    public String toString() {
        return "RouteNode{" +
                "x=" + x +
                ", y=" + y +
                ", distance=" + distance +
                ", action=" + action +
                ", nearPoiName='" + nearPoiName + '\'' +
                ", nearPoiX=" + nearPoiX +
                ", nearPoiY=" + nearPoiY +
                ", description='" + description + '\'' +
                ", floor='" + floor + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", index=" + index +
                ", keyIndex=" + keyIndex +
                '}';
    }
}
