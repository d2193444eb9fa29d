/*
 * Holds a titled list of recommended SearchProductItem entries with two String flags.
 */
package com.lantavo.entity;

import java.util.ArrayList;

/**
 * 搜索类型contens 包含的 推荐商品列表
 * 
 */
public class SearchRecommendList {

	private String isShowTitle;
	private String needHighligh;
	/**
	 * Null until set. The getter and setter pass the same list object, so changes through either
	 * side show up in this object.
	 */
	private ArrayList<SearchProductItem> recommendItem;
	private String title;
	
	
	public String getIsShowTitle() {
		return isShowTitle;
	}
	public String getNeedHighligh() {
		return needHighligh;
	}
	public ArrayList<SearchProductItem> getRecommendItem() {
		return recommendItem;
	}
	public String getTitle() {
		return title;
	}
	public void setIsShowTitle(String isShowTitle) {
		this.isShowTitle = isShowTitle;
	}
	public void setNeedHighligh(String needHighligh) {
		this.needHighligh = needHighligh;
	}
	public void setRecommendItem(ArrayList<SearchProductItem> recommendItem) {
		this.recommendItem = recommendItem;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
