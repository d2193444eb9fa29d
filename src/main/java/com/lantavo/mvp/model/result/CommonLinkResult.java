/*
 * Wraps the common links in one list whose entries carry only a display label; the list is null
 * until set and is returned without copying.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The common links (service lines) shown as a list.
 */
public class CommonLinkResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
