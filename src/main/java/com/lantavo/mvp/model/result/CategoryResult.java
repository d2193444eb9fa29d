/*
 * Holds a list of feedback categories; each entry carries a shown name, a code and a selected
 * flag.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Feedback categories the user can choose from.
 */
public class CategoryResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One category: name is shown, type is sent with the feedback. selected is screen state.
     */
    public static class ListBean {

        private String name;
        private String type;
        /**
         * False unless set, and nothing here clears the other entries when one is set to true;
         * selecting A and then B leaves both true, so the caller must enforce a single choice.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
