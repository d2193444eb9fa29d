/*
 * Holds a list of membership offers. Each has a key, type, titles, price text, card image, a
 * privilege section and a usage-explanation section. The classes are plain mutable holders:
 * setters store references as given and getters return them, so nothing is copied, validated or
 * defaulted. Nested sections and their lists stay null until set, so code rendering an offer must
 * check privilege, useExplain and their lists before iterating.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

public class MembershipBuyResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * key and type are free-form Strings. No allowed values, comparison or uniqueness is
         * enforced here, so duplicate keys in the list are kept.
         */
        private String key;
        private String type;
        private String title;
        private String subTitle;
        /**
         * The price exists only as descriptive text; this class has no numeric amount to compute
         * with.
         */
        private String priceDesc;
        private PrivilegeBean privilege;
        private UseExplainBean useExplain;
        private String cardImage;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public PrivilegeBean getPrivilege() {
            return privilege;
        }

        public UseExplainBean getUseExplain() {
            return useExplain;
        }

        public String getCardImage() {
            return cardImage;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setPrivilege(PrivilegeBean privilege) {
            this.privilege = privilege;
        }

        public void setUseExplain(UseExplainBean useExplain) {
            this.useExplain = useExplain;
        }

        public void setCardImage(String cardImage) {
            this.cardImage = cardImage;
        }

        /**
         * Privilege section: a heading plus a list of entries, each with an icon and two headings.
         */
        public static class PrivilegeBean {

            private String title;
            private List<ListBeanX> list;

            public String getTitle() {
                return title;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * One privilege entry; all three fields are Strings that stay null when not set.
             */
            public static class ListBeanX {

                private String iconUrl;
                private String mainHeading;
                private String subHeading;

                public String getIconUrl() {
                    return iconUrl;
                }

                public String getMainHeading() {
                    return mainHeading;
                }

                public String getSubHeading() {
                    return subHeading;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrl = iconUrl;
                }

                public void setMainHeading(String mainHeading) {
                    this.mainHeading = mainHeading;
                }

                public void setSubHeading(String subHeading) {
                    this.subHeading = subHeading;
                }
            }
        }

        /**
         * Usage-explanation section: a heading plus plain String lines, stored as a list in the
         * order given.
         */
        public static class UseExplainBean {

            private String title;
            private List<String> useExplainList;

            public String getTitle() {
                return title;
            }

            public List<String> getUseExplainList() {
                return useExplainList;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUseExplainList(List<String> useExplainList) {
                this.useExplainList = useExplainList;
            }
        }
    }
}
