package com.jalbemex.core.utils;

import com.jalbemex.core.model.Location;

/**
 * 几何
 */
public class Geometry {

    /**
     * 返回点到线的距离
     * @param x1
     *            线的开始X
     * @param y1
     *            线段的开始Y
     * @param x2
     *            线段的结束X
     * @param y2
     *            线段的结束Y
     * @param x3
     *            目标点X
     * @param y3
     *            目标点Y
     */
    public static double pointToLine(float x1, float y1, float x2, float y2, float x3, float y3) {
        // 线段长度
        double a = RMathUtils.distance(x1, y1, x2, y2);
        // 第一个点到point的距离
        double b = RMathUtils.distance(x1, y1, x3, y3);
        // 第二个点到point的距离
        double c = RMathUtils.distance(x2, y2, x3, y3);
        // A point lying on either endpoint is at distance 0.
        if (c <= 0.000001 || b <= 0.000001) {
            return 0;
        }
        // Both endpoints coincide, so the segment is a single point.
        if (a <= 0.000001) {
            return b;
        }
        // The angle at the first endpoint is right or obtuse, so the nearest point is that
        // endpoint; this gives the distance to the segment, not to the infinite line.
        if (c * c >= a * a + b * b) {
            return b;
        }
        if (b * b >= a * a + c * c) {
            return c;
        }
        // E.g. segment (0,0)-(4,0) and point (2,3): area 6, height 2*6/4 = 3.
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        return 2 * s / a;// 返回点到线的距离(利用三角形面积公式求高)
    }

    /**
     * 点到线的垂点
     * @param x1
     *            线的开始X
     * @param y1
     *            线段的开始Y
     * @param x2
     *            线段的结束X
     * @param y2
     *            线段的结束Y
     * @param x3
     *            目标点X
     * @param y3
     *            目标点Y
     */
    public static Location projectpoint(float x1, float y1, float x2, float y2, float x3,
                               float y3) {
        // 线段长度
        double a = RMathUtils.distance(x1, y1, x2, y2);
        // 第一个点到point的距离
        double b = RMathUtils.distance(x1, y1, x3, y3);
        // 第二个点到point的距离
        double c = RMathUtils.distance(x2, y2, x3, y3);

        if (c <= 0.000001 || b <= 0.000001) {
            return new Location(x3, y3);
        }
        if (a <= 0.000001) {
            return new Location(x1, y1);
        }
        // As in pointToLine, a foot outside the segment is clamped to the nearer endpoint.
        if (c * c >= (a * a + b * b)) {
            return new Location(x1, y1);
        }
        if (b * b >= (a * a + c * c)) {
            return new Location(x2, y2);
        }
        float _x = 0.0f, _y = 0.0f;
        // Vertical and horizontal segments are handled here because the slope below would be
        // infinite or zero, and the formula divides by it.
        if (x1 == x2) {
            return new Location(x2, y3);
        }
        if (y1 == y2) {
            return new Location(x3, y2);
        }
        double d = (y2 - y1) / (x2 - x1);
        // Meets the line of slope d with the perpendicular through the point; e.g. (0,0)-(4,4) and
        // (0,4): d = 1, giving (2,2).
        _x = (float) (((y3 - y1) + d * x1 + x3 / d) / (d + 1 / d));
        _y = (float) (-1 / d * (_x - x3) + y3);
        return new Location(_x, _y);
    }
}
