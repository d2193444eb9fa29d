/*
 * Serializable entry with four string fields that default to empty, so none is null unless a
 * setter makes it so.
 */
package com.lantavo.entity;

import java.io.Serializable;

/** One entry of an airport's information pages (a service, a place, a phone number), under its group's type. */
public class AirportDetailsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Together with parentType this identifies the entry when AirportDetailsAdapter picks the one
     * to mark, so a code alone need not be unique across groups.
     */
    private String code = "";
    private String name = "";
    private String description = "";
    private String parentType = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }
}
