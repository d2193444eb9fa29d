/*
 * Serializable holder whose fields all start non-null, with "0", "", "", "0" and an empty list, so
 * the adapters can compare and loop without null checks unless a setter passes null.
 */
package com.lantavo.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of an airport's information pages: item type "0" is a titled group that folds open
 * (isSelect "1" when open), item type "1" the common entries shown without a title.
 */
public class AirportDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to the titled kind; ItemAdapter hides the title only for "1".
     */
    private String itemType = "0";
    private String typeName = "";
    private String title = "";
    /**
     * AirportDetailsAdapter reads and flips this between "0" and "1" on a title tap, so changing
     * it on the object changes what the list shows.
     */
    private String isSelect = "0";
    private ArrayList<AirportDetailsItem> list = new ArrayList<AirportDetailsItem>();

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public ArrayList<AirportDetailsItem> getList() {
        return list;
    }

    /**
     * Replaces the reference outright; a view ItemAdapter has already cached keeps showing the old
     * entries.
     */
    public void setList(ArrayList<AirportDetailsItem> list) {
        this.list = list;
    }
}
