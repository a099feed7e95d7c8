/*
 * Holds merchant details for a map point of interest, on top of the location data kept by POIExt.
 * Each constructor only passes its arguments to the matching POIExt constructor, so every merchant
 * field starts null until its setter is called. toString renders just these merchant fields as
 * JSON-style text.
 */
package com.jalbemex.common.model;

import java.util.Arrays;

/**
 * 商家POI点
 * 
 * @description:带商家信息的电子地图POI
 */
public class Store extends POIExt {
	private String businessAddress;// 商家所在地址
	private String businessPhone; // 商家电话
	/**
	 * The accessors store and return this array by reference, as they do for focusPictures, so a
	 * caller who changes an array it passed in or got back also changes this store's value.
	 */
	private String[] supportedCurrecy; // 支持的币种
	private String businessHours;// 商家营业时间
	private String businessId;  //商家id
	private String businessArea; //商家面积
	private String businessType; //商家类型
	private String[] focusPictures; //商家轮播图

	public Store(String buildId, String floorId, int poiNo, String poiName,
			float x, float y, int poiStyleId, String categroyId) {
		super(buildId, floorId, poiNo, poiName, x, y, poiStyleId, categroyId);
	}
	
	public Store(String buildId, String floorId, int poiNo, String poiName,
			float x, float y) {
		super(buildId, floorId, poiNo, poiName, x, y);
	}

	public Store(String buildId, String floorId, String poiName, float x,
			float y) {
		super(buildId, floorId, poiName, x, y);
	}

	public Store() {
		super();
	}

	public String getBusinessAddress() {
		return businessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}

	public String[] getSupportedCurrecy() {
		return supportedCurrecy;
	}

	public void setSupportedCurrecy(String[] supportedCurrecy) {
		this.supportedCurrecy = supportedCurrecy;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String[] getFocusPictures() {
		return focusPictures;
	}

	public void setFocusPictures(String[] focusPictures) {
		this.focusPictures = focusPictures;
	}

	@Override
	public String toString() {
		// Inherited POI fields are left out. A null string field appears as null inside quotes.
		// Arrays go through Arrays.toString, which writes elements unquoted inside brackets, so an
		// array holding CNY and USD prints as [CNY, USD], and a null array prints as bare null.
		return "{" + "  \"businessAddress\":\"" + businessAddress + "\"" + ", \"businessPhone\":\""
				+ businessPhone + "\"" + ", \"supportedCurrecy\":"
				+ Arrays.toString(supportedCurrecy) + ", \"businessHours\":\"" + businessHours
				+ "\"" + ", \"businessId\":\"" + businessId + "\"" + ", \"businessArea\":\""
				+ businessArea + "\"" + ", \"businessType\":\"" + businessType
				+ "\"" + ", \"focusPictures\":" + Arrays.toString(focusPictures) + "}";
	}



}
