/*
 * Integer codes that tag UI update messages: two top-level codes, then one nested group for map
 * loading and one for routing and navigation. The groups reuse values, with 1 and 2 in both, so a
 * code only has meaning together with the group it was sent under.
 */
package com.jalbemex.core;

/**
 * 更新UI用到常量
 * 
 */
public class MessageContants {
	public static final int RTMAP_MAP = 100;
	public static final int NAVIGATE = 200;

	// =========================================地图加载器===========================================
	public class Loader {
		public static final int MAP_LOAD_START = 1;
		public static final int MAP_LOAD_END = 2;
		public static final int POI_STYLE_PARK = 201;
		public static final int MAP_LICENSE = 301;
		/**
		 * The 9xx codes report the outcome of the storage check, the network check, downloads and
		 * updates, kept well apart from the load start and end codes.
		 */
		public static final int MAP_NOExistSdCard = 901;
		public static final int MAP_FailCheckNet = 902;
		public static final int MAP_FailNetResult = 903;
		public static final int MAP_Down_Success = 904;
		public static final int MAP_Down_Fail = 905;
		public static final int MAP_Update_Success = 906;
		public static final int MAP_Update_Fail = 907;
	}

	// =======================================路线规划==============================================
	public class Router {
		/**
		 * Values run from 1 to 8 in sequence and overlap Loader's low codes.
		 */
		public final static int PLAN_ROUTE_START = 1;
		public final static int PLAN_ROUTE_ERROR = 2;
		public final static int NAVIGATE_START = 3;
		public final static int NAVIGATE_STOP = 4;
		public final static int ARRIVED = 5;
		public final static int REPLAN_ROUTE_START = 6;
		public final static int NAVIGATE_FAIL = 7;
		public final static int NAVIGATE_CURRENT_POINT = 8;

	}
}
