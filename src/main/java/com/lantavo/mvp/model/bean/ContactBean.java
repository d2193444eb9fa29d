/*
 * Stores a saved contact's id, name, phone and calling code, all as text, in a Serializable class
 * so the object can go through Java serialization.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * A contact saved with the user's account (a person he books for); handed between screens in a
 * Bundle.
 */
public class ContactBean implements Serializable {

    /**
     * With the UID fixed, streams written before a field is added or removed can still be read,
     * and fields absent from the stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * phone and telCode are separate fields, and nothing in the class joins them.
     */
    private String phone;
    private String telCode; // the country calling code, e.g. "86"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

}
