/*
 * Wraps a server list of airports. Each ListBean has a getter and setter for every field except
 * rscount, which has only a getter, so code in this class never writes it.
 */
package com.lantavo.mvp.model.bean;

import java.util.List;

/**
 * A list of airports where a service (CIP, parking, coupons ...) is offered.
 */
public class AirportListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * type: 1 = international airport. rscount is the number of restaurants there.
     */
    public static class ListBean {

        /**
         * An int here, unlike the string ids of Airport and AirportInfoBean, so converting between
         * them needs parsing.
         */
        private int id;
        private String code;
        private String name;
        private String cityName;
        private String countryName;
        private String initial;
        /**
         * An int, so an unset type reads 0 and does not count as international.
         */
        private int type;
        /**
         * The number of restaurants; it reads 0 both when there are none and when the value was
         * never sent.
         */
        private int rscount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRscount() {
            return rscount;
        }

    }
}
