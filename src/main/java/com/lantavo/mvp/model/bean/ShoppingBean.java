/*
 * Serves as one row in a mixed list by implementing MultiItemEntity from
 * BaseRecyclerViewAdapterHelper. The adapter calls getItemType on each row to choose the layout.
 * Nothing here ties the other fields to itemType, so any field can be set whatever the type, and
 * which ones a row uses is decided by the code that builds and draws it.
 */
package com.lantavo.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the shop list. itemType 0 is a shop, 1 a section header showing title.
 */
public class ShoppingBean implements MultiItemEntity {

    /**
     * Returned unchanged by getItemType, the MultiItemEntity method. An adapter that knows only 0
     * and 1 still receives any other number set here, because there is no range check.
     */
    private int itemType;
    private String title;
    private String name;
    private String location;
    private String imgUrl;
    private String score;
    private String scoreDesc;
    private String commentCountDesc;
    /**
     * Stored by reference and null until setBusinessList is called.
     */
    private List<BusinessBean> businessList;
    /**
     * Typed as Object like the action fields of the other beans, so users must cast or inspect it.
     */
    private Object action;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

}
