/*
 * Pairs a status string with a list of restaurant entries, each carrying an id, a code and a name.
 * A caller checks state before reading list.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The restaurants of one airport that a coupon can be used at; state "11" means success.
 */
public class ResListByAirportResult {

    /**
     * A String, so success is a text comparison, e.g. "11".equals(getState()), which is false for
     * a null state.
     */
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The three strings are independent, and nothing here checks that they are present or unique,
     * so duplicate entries pass through unchanged.
     */
    public static class ListBean {

        private String id;
        private String code;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    }
}
