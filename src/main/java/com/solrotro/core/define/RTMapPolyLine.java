/*
 * Holds a polyline overlay's points with a line type, width and RGBA color, and an optional
 * highlighted segment range. Constructors pick the type: plain points give normal_line, and the
 * color forms give color_line, or colorLine_overlay when bOverlay is true.
 */
package com.solrotro.core.define;

public class RTMapPolyLine extends RTOverlayInner {
	public static final int highlight_line = 0;
	public static final int normal_line = 1;
	public static final int dash_line = 2;
	public static final int transparent_line = 3;
	public static final int color_line = 4;
	public static final int colorLine_overlay = 5;
	public static final int normalLine_overlay = 6;
	
	private int highlightFrom = -1;
	private int highlightTo = -1;
	private RTMapPointF[] coords = null;
	private int type = normal_line;
	/**
	 * Defaults are width 40 and color {1,0,0,1} in r,g,b,a order, used when a constructor does not
	 * set them.
	 */
	private float lineWidth = 40.0f;
	private float[] lineColor = {1, 0, 0, 1};
	
	public RTMapPolyLine(RTMapPointF[] coords) {
		this.coords = coords;
		this.type = normal_line;
	}
	
	public RTMapPolyLine(RTMapPointF[] coords, int lineType, float linewidth) {
		this.coords = coords;
		this.type = lineType;
		this.lineWidth = linewidth;
	}
	
	public RTMapPolyLine(RTMapPointF[] coords, float lineWidth, float r, float g, float b, float a) {
		this.coords = coords;
		this.type = color_line;
		this.lineWidth = lineWidth;
		this.lineColor = new float[]{r, g, b, a};
	}
	
	public RTMapPolyLine(RTMapPointF[] coords, boolean bOverlay, float lineWidth, float r, float g, float b, float a) {
		this.coords = coords;
		this.type = bOverlay?colorLine_overlay:color_line;
		this.lineWidth = lineWidth;
		this.lineColor = new float[]{r, g, b, a};
	}
	
	public RTMapPointF[] lineCoords() {
		return this.coords;
	}
	
	public int getType() {
		return this.type;
	}
	
	public float getLineWidth(){
		return this.lineWidth;
	}
	
	/**
	 * Writes into the existing array, so an array previously returned by getLineColor sees the new
	 * values too.
	 */
	public void setLineColor(float r, float g, float b, float a){
		this.lineColor[0] = r;
		this.lineColor[1] = g;
		this.lineColor[2] = b;
		this.lineColor[3] = a;
	}

	public float[] getLineColor()
	{
		return this.lineColor;
	}
	
	/**
	 * Both ends default to -1 and are only stored here; no getter reads them in this class.
	 */
	public void setHighligthSegment(int from, int to) {
		this.highlightFrom = from;
		this.highlightTo = to;
	}
}
