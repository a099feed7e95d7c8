package com.jalbemex.common.model;

import com.jalbemex.core.model.Location;
import com.jalbemex.core.utils.RMathUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 地理围栏：一个点加半径为圆形，三个以上的点为多边形
 */
public class Fence implements Serializable {
    /** 圆形 */
    public static final int TYPE_CIRCLE = 1;
    /** 多边形 */
    public static final int TYPE_POLYGON = 2;
    /** 无法构成围栏 */
    public static final int TYPE_NONE = 3;

    private int id;
    private String buildid;
    private String floor;
    private float radius;
    private String title;
    private String content;
    private String linkUrl;
    private String enable;
    private String createTime;
    private String validityTime;
    private List<Location> points;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public List<Location> getPoints() {
        return points;
    }

    public void setPoints(List<Location> points) {
        this.points = points;
    }

    /** 由点数得出：1 圆形，3 个以上多边形，否则不是围栏 */
    public int getType() {
        int n = points == null ? 0 : points.size();
        return n == 1 ? TYPE_CIRCLE : n >= 3 ? TYPE_POLYGON : TYPE_NONE;
    }

    public boolean isInFence(float x, float y) {
        if (getType() == TYPE_CIRCLE) {
            return RMathUtils.distance(points.get(0).getX(), points.get(0).getY(), x, y) <= radius;
        }
        if (getType() != TYPE_POLYGON) {
            return false;
        }
        // 射线法
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            Location a = points.get(i);
            Location b = points.get(j);
            if ((a.getY() > y) != (b.getY() > y)
                    && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fence)) {
            return false;
        }
        Fence fence = (Fence) o;
        return id == fence.id && Objects.equals(buildid, fence.buildid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, buildid);
    }
}
