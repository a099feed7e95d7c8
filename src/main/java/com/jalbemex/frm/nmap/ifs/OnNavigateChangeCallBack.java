package com.jalbemex.frm.nmap.ifs;

import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.frm.nmap.entry.RouteNode;

import java.util.List;

/**
 * 导航结果实时回调接口
 * 
 */
public interface OnNavigateChangeCallBack {

	/**
	 * 导航结果开始实时回调方法
	 * 
	 * @param remainDist 剩余距离
	 * @param naviPoints 导航路径点集
	 * 
	 * @param demo       是否是模拟定位
	 */
	void onNavigationStarted(float remainDist, List<NavigatePoint> naviPoints,boolean demo);

	/**
	 * 导航结果路径重新规划完成后回调方法
	 * 
	 * @param remainDist 剩余距离
	 * @param naviPoints 导航路径点集
	 */
	void onPathReplaned(float remainDist,
			List<NavigatePoint> naviPoints);

	/**
	 * 导航结果失败提示方法
	 * 
	 * @param errorInfo 错误提示信息
	 */
	void onNavigationFailed(String errorInfo);

	/**
	 * 导航结果开始时，在即将开始规划路径时回调方法
	 */
	void onNavigationBegin();

	/**
	 * 导航结果结束时，在即将结束时回调方法
	 */
	void onNavigationFinished();

	/**
	 * 导航结果数据变化的回调方法
	 * 
	 * @param path 历史数据点集合
	 * @param nextNode 下一个点
	 */
	void onRouteBookChanged(List<RouteNode> path, RouteNode nextNode);

	/**
	 * 到达目的地回调方法
	 */
	void onArrived();
	
	/**
	 * 定位为倾斜时回调方法
	 */
	void onMyLocationObliqued();
}
