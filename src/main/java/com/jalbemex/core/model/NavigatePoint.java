/*
 * Extends the inherited point with navigation data: an action code, a description, the name,
 * coordinates and distance of the nearest POI, and a key-point flag. Equality and hashing add only
 * the action code to the inherited comparison, and the y value is reported as its absolute value.
 */
package com.jalbemex.core.model;

public class NavigatePoint extends PointInfo {
    private static final long serialVersionUID = 1L;

    private float aroundPoiX;
    private float aroundPoiY;

    public float getAroundPoiX() {
        return aroundPoiX;
    }

    public void setAroundPoiX(float aroundPoiX) {
        this.aroundPoiX = aroundPoiX;
    }

    public float getAroundPoiY() {
        return aroundPoiY;
    }

    public void setAroundPoiY(float aroundPoiY) {
        this.aroundPoiY = aroundPoiY;
    }

    @Override
    public float getY() {
        // Returns the size of the inherited y, so a stored -12.5 reads as 12.5 here and in
        // toString.
        return Math.abs(y);
    }

    //动作类型
    private int action;
    //关键点所在最近的POI名称
    private String aroundPoiName;
    //动作描述
    private String desc;
    //关键点到最近POI的距离
    private int distance;
    //是否为关键点
    private boolean important;

    public String getAroundPoiName() {
        return aroundPoiName;
    }

    public void setAroundPoiName(String aroundPoiName) {
        this.aroundPoiName = aroundPoiName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NavigatePoint)) return false;
        // Two points are equal only if the inherited comparison holds and the action codes match;
        // the POI fields, desc, distance and important are not compared.
        if (!super.equals(o)) return false;

        NavigatePoint that = (NavigatePoint) o;

        return action == that.action;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds action into the parent hash with the usual 31 multiplier, covering the same fields
        // equals compares, so equal points hash alike.
        result = 31 * result + action;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        // Builds JSON-like text by hand, with string values placed between quotes as they are, so
        // a null name prints as "null". The aroundPoi coordinates are left out, and y comes from
        // getY, so it is the absolute value.
        builder.append("\"action\":").append(action).append(",\"aroundPoiName\":\"").append(aroundPoiName).append("\",\"desc\":\"").append(desc)
                .append("\",\"distance\":").append(distance).append(",\"important\":").append(important).append(",\"buildId\":\"").append(getBuildId()).append("\",\"floor\":\"").append(getFloor())
                .append("\",\"x\":").append(getX()).append(",\"y\":").append(getY()).append("}");
        return builder.toString();
    }
}
