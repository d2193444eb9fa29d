/*
 * Holds one search result row: an itemType string, a few display strings, and five optional
 * payload objects of different types, each null until set.
 */
package com.lantavo.entity;

/**
 * 搜索 -- contens  包含所有类型
 * 
 */
public class SearchConten {

	
	/**
	 * Kept as raw text; no method here parses or acts on it.
	 */
	private String airportAction;
	private String airportImageUrl;   //机场图标
	/**
	 * A String, so it can be compared with the String codes in SearchContenType such as "62" or
	 * "67"; the class itself never reads it.
	 */
	private String itemType;         //列表项类型
	private String noData;          //无结果
	
	/**
	 * Nothing ties these payloads to itemType or to each other, and any number may be set at once.
	 * A reader must pick the one matching itemType and handle null.
	 */
	private  SearchAirportListItem searchAirportListItem;
	private  SearchAirportMessage searchAirportMessage;
	private  SearchProductItem searchProductItem;
	private  SearchRecommendList searchRecommendList;
	private  SearchResearch searchResearch;
	
	
	public String getAirportAction() {
		return airportAction;
	}
	public String getAirportImageUrl() {
		return airportImageUrl;
	}
	public String getItemType() {
		return itemType;
	}
	public String getNoData() {
		return noData;
	}
	public SearchAirportListItem getSearchAirportListItem() {
		return searchAirportListItem;
	}
	public SearchAirportMessage getSearchAirportMessage() {
		return searchAirportMessage;
	}
	public SearchProductItem getSearchProductItem() {
		return searchProductItem;
	}
	public SearchRecommendList getSearchRecommendList() {
		return searchRecommendList;
	}
	public SearchResearch getSearchResearch() {
		return searchResearch;
	}
	public void setAirportAction(String airportAction) {
		this.airportAction = airportAction;
	}
	public void setAirportImageUrl(String airportImageUrl) {
		this.airportImageUrl = airportImageUrl;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public void setNoData(String noData) {
		this.noData = noData;
	}
	public void setSearchAirportListItem(
			SearchAirportListItem searchAirportListItem) {
		this.searchAirportListItem = searchAirportListItem;
	}
	public void setSearchAirportMessage(
			SearchAirportMessage searchAirportMessage) {
		this.searchAirportMessage = searchAirportMessage;
	}
	public void setSearchProductItem(SearchProductItem searchProductItem) {
		this.searchProductItem = searchProductItem;
	}
	public void setSearchRecommendList(SearchRecommendList searchRecommendList) {
		this.searchRecommendList = searchRecommendList;
	}
	public void setSearchResearch(SearchResearch searchResearch) {
		this.searchResearch = searchResearch;
	}

	
}
