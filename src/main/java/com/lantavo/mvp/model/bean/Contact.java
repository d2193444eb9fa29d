/*
 * Pairs a name with a mobile number as plain text; unlike ContactBean it is not Serializable and
 * carries no id or calling code.
 */
package com.lantavo.mvp.model.bean;

/**
 * A person picked from the phone's address book.
 */
public class Contact {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
