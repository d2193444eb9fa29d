/*
 * Serves as the single row type of the home page list. It implements MultiItemEntity so the
 * adapter can choose a layout by itemType. It carries the product fields for product rows and
 * holds block data in the untyped otherItem for other rows. loungeType and loungeTabSize are extra
 * ints for the lounge part, and both default to 0.
 */
package com.lantavo.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.model.result.HomeTravelResult;

import java.util.List;

/**
 * One entry of the home page: a product (lounge or restaurant) with its rating, tags and state,
 * or a block whose data (HomeProductResult, HomeTravelResult, HomeBannerResult) is otherItem.
 * loungeType 0 shows the domestic lounges, else the abroad ones; loungeTabSize is the number of
 * lounge tabs.
 */
public class HomeBean implements MultiItemEntity {

    /**
     * When unset, itemType reads 0.
     */
    private int itemType;
    private String title;
    private String location;
    private String imgUrl;
    /**
     * score and scoreDes are text. The getter is getScoreDes, not getScoreDesc as in LoungeBean
     * and RestaurantBean, so code copying between these beans must map the names by hand.
     */
    private String score;
    private String scoreDes;
    /**
     * commentCount and its description text are separate fields, and nothing in the class keeps
     * them in step.
     */
    private String commentCount;
    private String commentCountDesc;
    /**
     * tags uses BusinessBean, the same element type as LoungeBean's businessList.
     */
    private List<BusinessBean> tags;
    /**
     * workingState, productLocation and lableTag are nested beans that stay null when not set, so
     * each must be null-checked before use.
     */
    private WorkingStateBean workingState;
    private ProductLocationBean productLocation;
    private LoungeLableTagBean lableTag;
    /**
     * action and otherItem are both typed Object. Callers cast to the expected class after an
     * instanceof check, because a wrong type throws ClassCastException.
     */
    private Object action;
    /**
     * otherItem has only a getter, so no class method assigns it and it is null unless written by
     * reflection.
     */
    private Object otherItem;
    /**
     * When unset, loungeType reads 0.
     */
    private int loungeType;
    /**
     * loungeTabSize also has no setter, so it reads 0 unless written by reflection.
     */
    private int loungeTabSize;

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

    public String getScoreDes() {
        return scoreDes;
    }

    public void setScoreDes(String scoreDes) {
        this.scoreDes = scoreDes;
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

    public List<BusinessBean> getTags() {
        return tags;
    }

    public void setTags(List<BusinessBean> tags) {
        this.tags = tags;
    }

    public WorkingStateBean getWorkingState() {
        return workingState;
    }

    public void setWorkingState(WorkingStateBean workingState) {
        this.workingState = workingState;
    }

    public ProductLocationBean getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(ProductLocationBean productLocation) {
        this.productLocation = productLocation;
    }

    public LoungeLableTagBean getLableTag() {
        return lableTag;
    }

    public void setLableTag(LoungeLableTagBean lableTag) {
        this.lableTag = lableTag;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public Object getOtherItem() {
        return otherItem;
    }

    public int getLoungeType() {
        return loungeType;
    }

    public void setLoungeType(int loungeType) {
        this.loungeType = loungeType;
    }

    public int getLoungeTabSize() {
        return loungeTabSize;
    }

}
