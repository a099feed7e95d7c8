/*
 * Carries one map feature's attributes: ID, name, floor, category, style, wall height, outline
 * coordinates, center and intersection point, all set through the constructor or plain accessors.
 * A static inPolygon test decides by ray casting whether a point lies inside a model's outline.
 */
package com.solrotro.core.define;

public class RTMapModel extends RTOverlayInner {
	public int mPoiID = 0; //模型中要素ID
	public String mName = "";
	public String mFloor = "";
	public String mCategory = "";
	public int mStyle = 0;
	public float mWallHeight = 0;
	public RTMapPointF[] mCoords = null;
	public RTMapPointF mCenter = null;
	public RTMapPointF mInterSection = null;

	public RTMapModel(String rtName,
			String floor,
			String category,
			int poiID,
			int style,
			float wallHeight,
			RTMapPointF[] coords ,
	        RTMapPointF center,  //中心点
	        RTMapPointF intersection)
	{
		mName = rtName;
		mPoiID = poiID;
		mFloor = floor;
		mCategory = category;
		mStyle = style;
		mWallHeight = wallHeight;
		mCoords = coords;
		mCenter = center;
		mInterSection = intersection;
	}
	
	public int getPoiID() {
		return mPoiID;
	}
	
	public void setPoiID(int poiID) {
		mPoiID = poiID;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String rtName) {
		mName = rtName;
	}
	
	public String getFloor() {
		return mFloor;
	}
	
	public void setFloor(String floor) {
		mFloor = floor;
	}
	
	public float getWallHeight() {
		return mWallHeight;
	}
	
	public void setWallHeight(float height) {
		mWallHeight = height;
	}
	
	public void setCoords(RTMapPointF[] coords) {
		mCoords = coords;
	}
	
	public RTMapPointF[] getCoords() {
		return mCoords;
	}
	
	public String getCategory() {
		return mCategory;
	}
	
	public void setCategory(String category) {
		mCategory = category;
	}
	
	public int getStyle() {
		return mStyle;
	}
	
	public void setStyle(int style) {
		mStyle = style;
	}

	public RTMapPointF getCenter() {
		return mCenter;
	}

	public void setCenter(RTMapPointF pt) {
		mCenter = pt;
	}
	public RTMapPointF getInterSection() {
		return mInterSection;
	}

	public void setInterSection(RTMapPointF pt) {
		mInterSection = pt;
	}

	/**
	 * Casts a ray toward +x and counts the edges it crosses; an odd count means inside. For
	 * example, with the square (0,0),(10,0),(10,10),(0,10) and point (5,5), the two horizontal
	 * edges are skipped. The edge at x=10 crosses at cx=10>5, and the edge at x=0 gives cx=0, so
	 * there is one crossing and the result is true. Empty coords give zero crossings and false.
	 * The method locks on the class.
	 */
	public synchronized static boolean inPolygon(RTMapModel model, float x, float y) {
		boolean inPolygon = false;
		int nCount = model.getCoords().length;
		int i, j;
		RTMapPointF p1, p2;

		int nCross = 0;
		for (i = 0; i < nCount; i++) {
			p1 = model.getCoords()[i];
			j = (i + 1) % nCount;
			p2 = model.getCoords()[j];
			if (p1.y == p2.y) {
				continue;
			}
			if (y < Math.min(p1.y, p2.y)) {
				continue;
			}
			// The half-open range [min y, max y) counts a vertex shared by two edges only once.
			if (y >= Math.max(p1.y, p2.y)) {
				continue;
			}
			// 求交点的 X 坐标 --------------------------------------------------------------
			double cx = (double) (y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
			// 只统计单边交点
			if (cx > x) {
				nCross++;
			}
		}
		// 单边交点为偶数，点在多边形之外
		inPolygon = (nCross % 2 == 1);
		return inPolygon;
	}
}
