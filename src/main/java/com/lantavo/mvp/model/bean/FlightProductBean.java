/*
 * Feeds a multi-type list through MultiItemEntity: getItemType picks the row layout. The other
 * fields hold the row's title, description, score, picture and an untyped action, and any field
 * never set stays null.
 */
package com.lantavo.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the products offered for a flight. itemType: 1 a section title, 2 a service,
 * 3 a product with picture and score.
 */
public class FlightProductBean implements MultiItemEntity {

    /**
     * When unset, itemType reads 0, which is not one of the three listed types.
     */
    private int itemType;
    private String title;
    private String des;
    /**
     * score is text, so numeric use requires parsing and handling of null.
     */
    private String score;
    private String imgUrl;
    /**
     * action is typed Object, so callers check its type before casting.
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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

}
