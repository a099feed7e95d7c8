package com.jalbemex.frm.nmap.ifs;

import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.frm.nmap.entry.RouteNode;

import java.util.List;

/**
 * 导航路径规划实时回调接口
 *
 */
public interface OnGuidePathPlanCallBack {

    /**
     * 导航开始
     */
    void onGuidePathPlanBegin();

    /**
     * 导航结束
     *
     * @param distance       行驶距离
     * @param naviPoints     每段点集合
     * @param routeBook      点集合
     * @param isSuccess      是否成功
     */
    void onGuidePathPlanSuccess(float distance, List<NavigatePoint> naviPoints, List<RouteNode> routeBook,  boolean isSuccess);
    /**
     * 导航失败
     *
     * @param errorInfo      失败提示信息
     */
    void onGuidePathPlanError(String errorInfo);
    /**
     * 导航重新规则路径
     */
    void onGuidePathReplan();

}
