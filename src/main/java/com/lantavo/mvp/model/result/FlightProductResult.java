/*
 * Holds a list of sections as plain mutable objects with no logic. Each section has its own title,
 * image, type, untyped action and list of items. Values go in through setters and come out through
 * getters by reference, with no copying, ordering or validation here. Callers see the sortList and
 * each inner list in whatever order they were set.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

public class FlightProductResult {

    /**
     * Null until setSortList is called.
     */
    private List<SortListBean> sortList;

    public List<SortListBean> getSortList() {
        return sortList;
    }

    public void setSortList(List<SortListBean> sortList) {
        this.sortList = sortList;
    }

    public static class SortListBean {

        private Object action;
        private String imgUrl;
        /**
         * Declared as a String here, while ListBean.sort is an int. Nothing converts between the
         * two, so comparing them needs an explicit parse.
         */
        private String sort;
        private TitleBean title;
        /**
         * Items of this section; null until set, and shared with whoever passed the list in.
         */
        private List<ListBean> list;
        private String type;

        public Object getAction() {
            return action;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSort() {
            return sort;
        }

        public TitleBean getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Section title: a name plus an untyped action.
         */
        public static class TitleBean {

            private Object action;
            private String name;

            public Object getAction() {
                return action;
            }

            public String getName() {
                return name;
            }

            public void setAction(Object action) {
                this.action = action;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One item within a section. score is a String rather than a number, so any numeric use
         * needs parsing by the caller.
         */
        public static class ListBean {

            private Object action;
            private String location;
            private String imgUrl;
            private String name;
            private String type;
            private TitleBeanX title;
            /**
             * An int, so an unset sort reads 0, the same as an item explicitly given 0; nothing
             * here sorts the list by this value.
             */
            private int sort;
            private String score;

            public Object getAction() {
                return action;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getName() {
                return name;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getType() {
                return type;
            }

            public TitleBeanX getTitle() {
                return title;
            }

            public int getSort() {
                return sort;
            }

            public String getScore() {
                return score;
            }

            public void setAction(Object action) {
                this.action = action;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTitle(TitleBeanX title) {
                this.title = title;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setScore(String score) {
                this.score = score;
            }

            /**
             * Item-level title with name and text but no action field, unlike the section-level
             * TitleBean.
             */
            public static class TitleBeanX {

                private String name;
                private String text;

                public String getName() {
                    return name;
                }

                public String getText() {
                    return text;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
