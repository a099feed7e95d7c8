package com.jalbemex.common.model;

/**
 * 定位显示模式
 * 
 */
public class RMLocationMode {

	/**
	 * 跟随
	 */
	public static final int FOLLOW = 1;
	/**
	 * 普通
	 */
	public static final int NORMAL = 2;
	/**
	 * 罗盘
	 */
	public static final int COMPASS = 3;

}
