/*
 * Carries just the id string, which stays null until setId is called.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply to saving a contact: the id of the saved contact.
 */
public class SaveFriendResult {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
