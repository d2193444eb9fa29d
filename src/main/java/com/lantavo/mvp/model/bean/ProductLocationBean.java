/*
 * Keeps one state string and implements Serializable with a fixed UID, so it can be written along
 * with the beans that hold it.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * Where a product is on the airport's indoor map; state "1" means it can be shown there.
 * Handed to the map screen in an Intent.
 */
public class ProductLocationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * state is text, so "1".equals(state) is the test that gives false for null instead of
     * throwing.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
