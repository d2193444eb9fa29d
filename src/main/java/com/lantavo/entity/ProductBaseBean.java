/*
 * Holds one product entry as plain properties, each stored and returned as set. These cover ids,
 * names, image links, score and comment text, a location string and a ProductLocationBean.
 */
package com.lantavo.entity;

import com.lantavo.mvp.model.bean.ProductLocationBean;

/**
 * 商城首页 --- 商品
 * 
 *
 */
public class ProductBaseBean {


	/**
	 * Typed as Object, so any value may be stored; a reader has to check or cast it before use.
	 */
	private Object action;
	private String code;
	/**
	 * Counts and scores are Strings, so sorting or arithmetic needs parsing. The Desc fields are
	 * separate and never derived from them here.
	 */
	private String commentCount;
	private String commentCountDesc;
	private String id;
	/**
	 * imgUrl and thumUrl are separate values; neither falls back to the other when null.
	 */
	private String imgUrl;
	private String location; //距离我们有多远
	private String name;
	/**
	 * Independent of the location string above; setting one does not update the other.
	 */
	private ProductLocationBean productLocation;
	private String score;
	private String scoreDesc;
	private String thumUrl;

	
	public Object getAction() {
		return action;
	}
	public String getCode() {
		return code;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public String getCommentCountDesc() {
		return commentCountDesc;
	}
	public String getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getLocation() {
		return location;
	}
	public String getName() {
		return name;
	}
	public ProductLocationBean getProductLocation() {
		return productLocation;
	}
	public String getScore() {
		return score;
	}
	public String getScoreDesc() {
		return scoreDesc;
	}
	public String getThumUrl() {
		return thumUrl;
	}
	public void setAction(Object action) {
		this.action = action;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public void setCommentCountDesc(String commentCountDesc) {
		this.commentCountDesc = commentCountDesc;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProductLocation(ProductLocationBean productLocation) {
		this.productLocation = productLocation;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}
	public void setThumUrl(String thumUrl) {
		this.thumUrl = thumUrl;
	}
	
	
}
