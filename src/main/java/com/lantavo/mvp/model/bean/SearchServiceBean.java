/*
 * A plain holder for one search-result tag's display name and its untyped action; each getter
 * returns exactly what its setter stored, with no checks and no copies.
 */
package com.lantavo.mvp.model.bean;

/**
 * A service tag under an airport in the search result; tapping it opens action.
 */
public class SearchServiceBean {

    private String name;
    private Object action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

}
