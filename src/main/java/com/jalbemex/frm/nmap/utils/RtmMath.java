package com.jalbemex.frm.nmap.utils;

import java.math.BigDecimal;

/**
 * 矢量图与向量运算相关工具类
 *
 */
public class RtmMath {

    /**
     * 判断某个点是否在某个任意线（中针对水平和垂直方向）上
     * check float values on both side of a line or nearly on line
     *
     * @param x0 direction x0 of a point辅助点
     * @param y0 direction y0 of a point辅助点
     * @param x1 point x1某点
     * @param y1 point y1某点
     * @param x2 point x2某点
     * @param y2 point y2某点
     */
    public static boolean getNearlyPoint(double x0, double y0, double x1,
                                         double y1, double x2, double y2) {
        // get direction
        double direction = (x0 - x1) * (x0 - x2);
        // A negative product means the coordinate lies strictly between the two ends. Landing
        // exactly on an end counts as outside.
        double directiontest = (y0 - y1) * (y0 - y2);

        // check is on a line and near a line
        if (x1 == x2
                && (y0 - y1) * (y0 - y2) < 0) {
            return true;
        }
        if (y1 == y2
                && (x0 - x1) * (x0 - x2) < 0) {
            return true;
        }

        // Axis-aligned segment whose single test failed; the other axis is never checked.
        if (x1 == x2 || y1 == y2) {
            return false;
        }

        // check is between a line.
        if ((direction < 0) && (directiontest < 0)) {
            return true;
        }
        return false;
    }

    /**
     * 求经过某一点并垂直某一条直线的点
     * get a from line (or line's extended line) point for a point
     *
     * @param x0 direction x0 of a point点位
     * @param y0 direction y0 of a point点位
     * @param x1 point x1某点
     * @param y1 point y1某点
     * @param x2 point x2某点
     * @param y2 point y2某点
     * @return a point return points
     */
    public static float[] getVerticalPoint(float x0, float y0, float x1,
                                           float y1, float x2, float y2) {
        float[] result = new float[2];

        // test line is parallel to x/y axis
        if (y1 == y2) {
            result[0] = x0;
            result[1] = y1;
        }
        if (x1 == x2) {
            result[0] = x1;
            result[1] = y0;
        }

        // Horizontal and vertical lines return here, so the slope division never divides by zero.
        // Equal points give (x1, y0).
        if (x1 == x2 || y1 == y2) {
            return result;
        }

        // get slope
        float slope = (y1 - y2) / (x1 - x2);

        // Foot of the perpendicular from (x0, y0). For example, slope 1 through (0,0) with point
        // (2,0) gives (1,1).
        result[0] = (slope * slope * x1 + (y0 - y1) * slope + x0)
                / (1 + slope * slope);

        result[1] = (result[0] - x1) * slope + y1;

        return result;
    }

    /**
     * 保留小数点后精度
     *
     * @param num 待处理数值
     * @param accuracy 保留的小数位数
     */
    public static float toScaleNumber(float num, int accuracy) {
        // Going through String.valueOf keeps the float's short decimal form, so 2.675f with
        // accuracy 2 rounds to 2.68.
        return new BigDecimal(String.valueOf(num)).setScale(accuracy,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
