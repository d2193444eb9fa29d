/*
 * Serializable holder with getters only. isSelect is a string, so callers compare it with "1"
 * rather than test a boolean.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * One label a review can carry: its id, and isSelect "1" when the user has chosen it, "0" when not.
 */
public class ShareLabel implements Serializable {
    private String id;
    private String isSelect;

    public String getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }
}
