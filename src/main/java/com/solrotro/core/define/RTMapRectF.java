/*
 * Axis-aligned rectangle stored as two corner points, built from the corners or from origin plus
 * size.
 */
package com.solrotro.core.define;

public class RTMapRectF {
	public RTMapPointF leftTop;
	public RTMapPointF rightBottom;
	
	public RTMapRectF() {		
	}
	
	public RTMapRectF(RTMapPointF lt, RTMapPointF rb) {
		this.leftTop = lt;
		this.rightBottom = rb;
	}
	
	public RTMapRectF(float _originX,float _originY,float _width,float _height) {
		this.leftTop = new RTMapPointF();
		this.rightBottom = new RTMapPointF();
		this.leftTop.x = _originX;
		this.leftTop.y = _originY;
		// The opposite corner is origin plus size, e.g. (2,3,10,5) gives rightBottom (12,8).
		this.rightBottom.x = this.leftTop.x + _width;
		this.rightBottom.y = this.leftTop.y + _height;
	}
}
