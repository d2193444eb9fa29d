/*
 * Describes filter groups as a two-level tree: each ListBean is a group with its request key, and
 * its value list holds the ValueBean choices. A chosen ValueBean pairs its filterKey with its
 * group's key to form one request parameter; for example, a key "type" with filterKey "1" gives
 * type=1.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Filter groups for a lounge, restaurant or shop list.
 */
public class FilterResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One filter group: label is shown, key is the request parameter the chosen value is sent as.
     */
    public static class ListBean {

        private String label;
        private String key;
        private List<ValueBean> value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * One choice of a group: label is shown, filterKey is the value sent. param is set on the
         * screen to the key of the group the choice belongs to.
         */
        public static class ValueBean {

            private String label;
            /**
             * filterKey has a getter only, so it reads null unless filled by reflection.
             */
            private String filterKey;
            /**
             * Null until setParam is called, so code that reads param from a newly built choice
             * gets no group key.
             */
            private String param;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getFilterKey() {
                return filterKey;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }
        }
    }
}
