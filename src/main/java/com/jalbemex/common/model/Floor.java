/*
 * Serializable holder for a building id, a floor and a description; getters and setters drop the m
 * prefix of the field names, and serialVersionUID stays fixed at 1.
 */
package com.jalbemex.common.model;

import java.io.Serializable;

public class Floor implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String buildid;
	private String mFloor;
	private String mDescription;
	
	public String getBuildid() {
		return buildid;
	}
	
	public void setBuildid(String buildid) {
		this.buildid = buildid;
	}
	
	public String getFloor() {
		return mFloor;
	}
	
	public void setFloor(String mFloor) {
		this.mFloor = mFloor;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	
}
