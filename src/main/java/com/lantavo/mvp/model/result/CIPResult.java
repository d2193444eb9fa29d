/*
 * Models the reply listing one airport's CIP services as nested plain classes. CIPResult holds the
 * airport and its service list, each service holds its price and two lists of label/value rows,
 * and each row carries a style number. Nothing is computed. Getters return the stored references,
 * so a caller that changes a returned list changes the result itself.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * CIP services offered at one airport. The airport in airportInfo is the one the reply is for.
 */
public class CIPResult {

    private AirportInfoBean airportInfo;
    /**
     * Has no setter, so it can only be read through this class, and it stays null unless filled.
     */
    private List<CipListBean> cipList;

    public AirportInfoBean getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(AirportInfoBean airportInfo) {
        this.airportInfo = airportInfo;
    }

    public List<CipListBean> getCipList() {
        return cipList;
    }

    /**
     * The airport a reply is for: its code and its name as shown.
     */
    public static class AirportInfoBean {

        private String airportCode;
        private String airportName;

        public String getAirportCode() {
            return airportCode;
        }

        public void setAirportCode(String airportCode) {
            this.airportCode = airportCode;
        }

        public String getAirportName() {
            return airportName;
        }

        public void setAirportName(String airportName) {
            this.airportName = airportName;
        }
    }

    /**
     * One CIP service with its unit price (in the currency of symbol) and its two info tables.
     */
    public static class CipListBean {

        private String cipId;
        private String cipCode;
        private String cipName;
        /**
         * A double, so decimal prices such as 0.1 are binary approximations; format the value for
         * display instead of printing it raw.
         */
        private double cipPrice;
        private String symbol;
        /**
         * serviceInfo and purchaseNote share the InfoBean row type and have only getters.
         */
        private List<InfoBean> serviceInfo;
        private List<InfoBean> purchaseNote;

        public String getCipId() {
            return cipId;
        }

        public void setCipId(String cipId) {
            this.cipId = cipId;
        }

        public String getCipCode() {
            return cipCode;
        }

        public void setCipCode(String cipCode) {
            this.cipCode = cipCode;
        }

        public String getCipName() {
            return cipName;
        }

        public double getCipPrice() {
            return cipPrice;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public List<InfoBean> getServiceInfo() {
            return serviceInfo;
        }

        public List<InfoBean> getPurchaseNote() {
            return purchaseNote;
        }

        /**
         * One label/value row of a table; style 0 uses the plain row layout, others the second one.
         */
        public static class InfoBean {

            /**
             * An int that defaults to 0 when never set, so such rows fall into the plain-layout
             * case.
             */
            private int style;
            private String label;
            private String value;

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
