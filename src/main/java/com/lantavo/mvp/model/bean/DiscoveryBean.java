/*
 * Wraps each discovery row in a MultiItemEntity, so a multi-type list adapter from the com.chad
 * library can pick a layout per row from getItemType. The row's payload is kept untyped in object.
 */
package com.lantavo.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.model.result.ShareMonthStarResult;
import com.lantavo.mvp.model.result.SharePopularListResult;

/**
 * One row of the discovery page. itemType: 0 section title, 1 hot event
 * (DiscoveryListResult.ListBean), 2 "see all", 3 popular lounges (SharePopularListResult),
 * 4 sharers of the month (ShareMonthStarResult), 5 a share (ShareBean); object holds the
 * row's data.
 */
public class DiscoveryBean implements MultiItemEntity {

    /**
     * When unset, itemType reads 0, which maps to whatever layout is registered for type 0.
     */
    private int itemType;
    private String title;
    /**
     * Held as Object, so a getObject caller must cast to the class matching itemType, and a
     * mismatch throws ClassCastException at the cast.
     */
    private Object object;

    /**
     * Required by MultiItemEntity; the adapter calls it for every row.
     */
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

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
