/*
 * Holds the list-row fields for a restaurant. It matches LoungeBean except that it has no
 * workingState or lableTag, so code showing both kinds cannot read those fields for restaurants.
 */
package com.lantavo.mvp.model.bean;

import java.util.List;

/**
 * A restaurant in a list.
 */
public class RestaurantBean {

    private String name;
    private String location;
    private String imgUrl;
    /**
     * score, scoreDesc and the comment texts are all strings, and nothing in the class parses or
     * checks them.
     */
    private String score;
    private String scoreDesc;
    private String commentCount;
    private String commentCountDesc;
    /**
     * getBusinessList returns the stored list itself, so changes made through it show in the bean;
     * it is null until set.
     */
    private List<BusinessBean> businessList;
    /**
     * productLocation stays null when not set, so callers null-check it before reading its state.
     */
    private ProductLocationBean productLocation;
    /**
     * action is typed Object, so callers check its type before casting.
     */
    private Object action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCountDesc() {
        return commentCountDesc;
    }

    public void setCommentCountDesc(String commentCountDesc) {
        this.commentCountDesc = commentCountDesc;
    }

    public List<BusinessBean> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<BusinessBean> businessList) {
        this.businessList = businessList;
    }

    public ProductLocationBean getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(ProductLocationBean productLocation) {
        this.productLocation = productLocation;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

}
