/*
 * Combines two independent parts of a search reply. airportList wraps the airport entries, each
 * with its own SearchServiceBean list, and productsList holds one ProductsListBean per tab. A
 * reader picks the starting tab by using defaultTab as an index into productsList, and nothing
 * here checks that index. Every holder returns its stored references, so edits to a returned list
 * change this object.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.model.bean.SearchServiceBean;

import java.util.List;

/**
 * The result of a keyword search: matching airports, then the matching products grouped in tabs
 * (lounges, restaurants, shops ...); defaultTab is the index of the tab shown first.
 */
public class SearchResult {

    private AirportListBean airportList;
    private List<ProductsListBean> productsList;
    /**
     * An int, so when it is unset it reads 0 and selects the first tab. For example, defaultTab 2
     * on a three-tab list opens the third tab, while defaultTab 3 makes List.get throw
     * IndexOutOfBoundsException.
     */
    private int defaultTab;

    public AirportListBean getAirportList() {
        return airportList;
    }

    public void setAirportList(AirportListBean airportList) {
        this.airportList = airportList;
    }

    /**
     * There is no setter, so a new instance returns null here; check for that before indexing with
     * defaultTab.
     */
    public List<ProductsListBean> getProductsList() {
        return productsList;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    /**
     * This adds a wrapper level, so the airports sit one step down, at getAirportList().getList().
     */
    public static class AirportListBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * title, name, shortName, code and cityName are separate strings, and none of them is
             * derived from another.
             */
            private String title;
            private String name;
            private String code;
            private String shortName;
            private String cityName;
            private List<SearchServiceBean> service; // the services offered at the airport

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public List<SearchServiceBean> getService() {
                return service;
            }

            public void setService(List<SearchServiceBean> service) {
                this.service = service;
            }

        }
    }

    public static class ProductsListBean {

        private String tab; // the tab's label
        private String type; // the product type, e.g. lounge, restaurant, shop
        /**
         * Every tab holds LoungeBean entries whatever its type, so it is type, not the element
         * class, that tells the kinds of products apart.
         */
        private List<LoungeBean> list;

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<LoungeBean> getList() {
            return list;
        }

        public void setList(List<LoungeBean> list) {
            this.list = list;
        }

    }
}
