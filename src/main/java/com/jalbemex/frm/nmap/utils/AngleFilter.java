/*
 * Smooths angles in radians by keeping running sine and cosine sums over the last ten values and
 * taking their circular mean.
 */
package com.jalbemex.frm.nmap.utils;

import java.util.ArrayDeque;

/**
 * 角度滤波器
 *
 */
public class AngleFilter {

	private float cosSum;
	private float sinSum;
	private final int maxSize = 10;
	private ArrayDeque<Float> window = new ArrayDeque<Float>();

	public void add(float angle) {
		sinSum += (float) Math.sin(angle);
		cosSum += (float) Math.cos(angle);
		window.add(angle);
		if (window.size() > maxSize) {
			float old = window.poll();
			sinSum -= Math.sin(old);
			cosSum -= Math.cos(old);
		}
	}

	/**
	 * Returns radians within ±π; NaN before any add.
	 */
	public float average() {
		return (float) Math.atan2(sinSum / window.size(),cosSum / window.size());
	}
}
