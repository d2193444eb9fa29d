/*
 * Holds the home entrance grid; each ListBean carries a name, an image, an availability flag, and
 * either a toast or an action.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The entrances (products) grid of the home screen.
 */
public class HomeProductResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entrance. existence is 1 when the service exists at the airport; otherwise toast is the
     * message shown instead of opening action.
     */
    public static class ListBean {

        private String name;
        private String imageUrl;
        /**
         * Defaults to 0 and has no setter, so an entry not filled by reflection does not meet the
         * existence 1 case and falls to the toast.
         */
        private int existence;
        /**
         * toast also has no setter and stays null unless filled by reflection.
         */
        private String toast;
        /**
         * Typed as Object; its shape is checked where it is used, not here.
         */
        private Object action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getExistence() {
            return existence;
        }

        public String getToast() {
            return toast;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
