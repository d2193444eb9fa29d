/*
 * Holds one picker entry: a name, an international marker and a list of nested CityBean entries,
 * each with its own name. The name field doubles as the label a PickerViewData consumer shows. The
 * city list is stored and returned by reference, not copied.
 */
package com.lantavo.mvp.model.bean;

import picker.PickerViewData;

import java.util.List;

public class AddressBean implements PickerViewData {

    private String name;
    /**
     * The field is called city while its accessors use CityList, so tools that map by field name
     * see city and those that map by property see cityList.
     */
    private List<CityBean> city;
    private String international;

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public String getInternational() {
        return international;
    }

    public void setInternational(String international) {
        this.international = international;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        // Returns the raw name field, so a null or unset name gives the picker a null label.
        return AddressBean.this.name;
    }

    public static class CityBean{

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
