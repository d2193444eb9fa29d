/*
 * One row of an equity list: either a group title (isFirst true) or an entry with raw JSON and an
 * int availability value.
 */
package com.lantavo.entity;

import org.json.JSONObject;

public class EquityItem {
	private boolean isFirst;			// 是否是分组标题
	private String title;
	/**
	 * Stored as an int and passed through as given; this class gives its values no meaning.
	 */
	private int ableOrUnable;			// 是否可用
	private JSONObject jsonObject;
	
	public int getAbleOrUnable() {
		return ableOrUnable;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	public void setAbleOrUnable(int ableOrUnable) {
		this.ableOrUnable = ableOrUnable;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	/**
	 * Keeps the reference passed in, so later edits to that JSONObject show through getJsonObject.
	 */
	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
}
