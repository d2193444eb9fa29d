/*
 * Holds three option lists for the profile editor: two flat lists of strings and a two-level list
 * of regions. Regions nest their cities, so an address choice takes two steps: first a RegionBean,
 * then one CityBean from its getValue list. All lists are null until set.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The choices offered when editing the user profile: travel frequencies, education levels and
 * the regions with their cities.
 */
public class UpdateItemResult {

    private List<String> travelFrequency;
    private List<String> education;
    private List<RegionBean> address;

    public List<String> getTravelFrequency() {
        return travelFrequency;
    }

    public void setTravelFrequency(List<String> travelFrequency) {
        this.travelFrequency = travelFrequency;
    }

    public List<String> getEducation() {
        return education;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public List<RegionBean> getAddress() {
        return address;
    }

    public void setAddress(List<RegionBean> address) {
        this.address = address;
    }

    /**
     * A region (province or country); international tells whether it lies abroad.
     */
    public static class RegionBean {

        private String key;
        /**
         * Kept as a String rather than a boolean, so callers compare its text instead of testing
         * it directly.
         */
        private String international;
        /**
         * The cities under this region, paired with key like a map entry. It is null until set.
         */
        private List<CityBean> value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getInternational() {
            return international;
        }

        public void setInternational(String international) {
            this.international = international;
        }

        public List<CityBean> getValue() {
            return value;
        }

        public void setValue(List<CityBean> value) {
            this.value = value;
        }

        /**
         * A city carries only its key; anything more about it must come from the enclosing
         * RegionBean.
         */
        public static class CityBean {

            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

        }
    }
}
