package com.lantavo.entity;

/**
 * 搜索列表 item type类型
 * 
 */
public class SearchContenType {

	/**
	 * 商品
	 */
	public static final String ProductItem_Product = "62";
	/**
	 * 交通站点
	 */
	public static final String ProductItem_Trafficsite = "61";
	/**
	 * 机场
	 */
	public static final String ProductItem_AirportInfo = "66";
	/**
	 * 推荐
	 */
	public static final String Recommend = "63";
	/**
	 * 推荐：商品
	 */
	public static final String Recommend_Product = "631";
	/**
	 * 推荐：交通站点
	 */
	public static final String Recommend_Trafficsite = "632";
	
	/**
	 * 文章列表
	 */
	public static final String Article = "64";
	
	/**
	 * 机场信息
	 */
	public static final String AirportInfoEntrance = "65";
	/**
	 * 无数据
	 */
	public static final String NoData = "67";
	
}
