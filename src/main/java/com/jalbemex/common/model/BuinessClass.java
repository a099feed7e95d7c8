/*
 * Serializable model holding an id array, a name, an image and an integer type, with a factory
 * that builds one from a JSON object string.
 */
package com.jalbemex.common.model;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuinessClass implements Serializable {
	private String[] ids;
	private String name;
	private String image;
	private int type;

	public BuinessClass() {
	}

	public BuinessClass(String[] ids, String name, String image,
			int type) {
		// The array is stored by reference, so later changes to the caller's array show through
		// getIds.
		this.ids = ids;
		this.name = name;
		this.image = image;
		this.type = type;
	}

	public String[] getIds() {
		return ids;
	}
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "{" +
				"ids=" + Arrays.toString(ids) +
				", name='" + name + '\'' +
				", image='" + image + '\'' +
				", type=" + type +
				'}';
	}

	/**
	 * Expects the keys name, image, type and ids, an array whose entries are read as strings; a
	 * missing key, a wrong type or malformed text returns null instead of throwing.
	 */
	public static BuinessClass fromJson(String jsonStr){
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			String name = jobj.getString("name");
			String image = jobj.getString("image");
			int type = jobj.getInt("type");
			JSONArray jids = jobj.getJSONArray("ids");
			String[] ss = new String[jids.length()];
			for(int i = 0; i<jids.length(); i++) {
				ss[i] = jids.getString(i);
			}
			return new BuinessClass(ss, name, image, type);
		}catch (Exception e){
			return null;
		}
	}
}
