/*
 * Extends ShoppingBean with extra search fields, all Strings stored and returned unchanged.
 */
package com.lantavo.entity;

import com.lantavo.mvp.model.bean.ShoppingBean;

/**
 * 搜索类型contens 包含的列表项，商品项
 * 
 */
public class SearchProductItem extends ShoppingBean{


	/**
	 * Holds JSON as unparsed text; a reader has to parse it itself.
	 */
	private String airportJSON;
	/**
	 * Capital H: the field name HaveResult differs from the bean property haveResult used by the
	 * accessors.
	 */
	private String HaveResult;
	/**
	 * Flags such as isShowView and nearby are Strings, not booleans, so callers compare text
	 * values.
	 */
	private String isShowView ;
	private String keyword ;
	private String nearby ;          //点击了我附近
	private String recommendType ;
	private String showType;
	public String getAirportJSON() {
		return airportJSON;
	}
	public String getHaveResult() {
		return HaveResult;
	}
	public String getIsShowView() {
		return isShowView;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getNearby() {
		return nearby;
	}
	public String getRecommendType() {
		return recommendType;
	}
	public String getShowType() {
		return showType;
	}
	public void setAirportJSON(String airportJSON) {
		this.airportJSON = airportJSON;
	}
	public void setHaveResult(String haveResult) {
		HaveResult = haveResult;
	}
	public void setIsShowView(String isShowView) {
		this.isShowView = isShowView;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setNearby(String nearby) {
		this.nearby = nearby;
	}
	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	
	
	
}
