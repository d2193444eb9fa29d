/*
 * Holds one flight's details together with weather for its departure and arrival cities, the
 * weather kept in two nested holder types. The outer class repeats most of FlightAttentionBean's
 * String fields, drops flightAction, and adds planned times, defaultAirport, disOfDeptTime and the
 * two weather references; neither class extends the other, so moving data between them is done
 * field by field. Each accessor only reads or assigns its field, with no parsing or defaults, so
 * strings and weather references stay null until set. Unlike FlightAttentionBean, neither this
 * class nor its nested types implement Serializable.
 */
package com.lantavo.entity;

public class FlightAttentionWeatherBean {

    private String arrAirportName;
    private String arrCity;
    private String arrCode;
    private String arrDate;
    /**
     * arrDateTime is its own field, not assembled from arrDate and arrTime.
     */
    private String arrDateTime;
    private String arrIataCode;
    private String arrShortName;
    /**
     * arrTime and arrTimePlan are separate strings; setting the actual time does not touch the
     * planned one, and vice versa.
     */
    private String arrTime;
    private String arrTimePlan;
    /**
     * Null until setArrWeather runs; nothing here creates an ArrWeatherBean on demand, so callers
     * test for null before reading its fields.
     */
    private ArrWeatherBean arrWeather;
    /**
     * Capital B as in FlightAttentionBean: field-based serializers see BaggageId, accessor-based
     * ones baggageId.
     */
    private String BaggageId;
    private String boardingGate;
    private String currentStatus;
    private String currentStatusCode;
    /**
     * Set on its own; no link to deptCode or arrCode is kept.
     */
    private String defaultAirport;
    private String deptAirportName;
    private String deptCity;
    private String deptCode;
    private String deptDate;
    private String deptDateTime;
    private String deptIataCode;
    private String deptShortName;
    private String deptTime;
    /**
     * Same rule as arrTimePlan: independent of deptTime.
     */
    private String deptTimePlan;
    /**
     * Typed DeptWeatherBean, not ArrWeatherBean; the two nested types have the same fields but are
     * not assignable to each other.
     */
    private DeptWeatherBean deptWeather;
    /**
     * Stored as text; nothing here computes it from deptTime or deptTimePlan.
     */
    private String disOfDeptTime;
    private String flightCategory;
    private String flightCategoryDesc;
    private String flightCompany;
    private String flightDate;
    private String flightInfoId;
    private String flightNo;
    private String identity;
    private String identityStr;
    private String stdFlightDate;
    private String terminalArrive;
    private String terminalDepart;
    private String timeType;

    public String getArrAirportName() {
        return arrAirportName;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getArrCode() {
        return arrCode;
    }

    public String getArrDate() {
        return arrDate;
    }

    public String getArrDateTime() {
        return arrDateTime;
    }

    public String getArrIataCode() {
        return arrIataCode;
    }

    public String getArrShortName() {
        return arrShortName;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getArrTimePlan() {
        return arrTimePlan;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean.
     */
    public ArrWeatherBean getArrWeather() {
        return arrWeather;
    }

    public String getBaggageId() {
        return BaggageId;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCurrentStatusCode() {
        return currentStatusCode;
    }

    /**
     * Returns defaultAirport as stored; nothing in this class picks a default when it is null.
     */
    public String getDefaultAirport() {
        return defaultAirport;
    }

    public String getDeptAirportName() {
        return deptAirportName;
    }

    public String getDeptCity() {
        return deptCity;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public String getDeptDateTime() {
        return deptDateTime;
    }

    public String getDeptIataCode() {
        return deptIataCode;
    }

    public String getDeptShortName() {
        return deptShortName;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public String getDeptTimePlan() {
        return deptTimePlan;
    }

    /**
     * Same as getArrWeather: the live reference or null.
     */
    public DeptWeatherBean getDeptWeather() {
        return deptWeather;
    }

    public String getDisOfDeptTime() {
        return disOfDeptTime;
    }

    public String getFlightCategory() {
        return flightCategory;
    }

    public String getFlightCategoryDesc() {
        return flightCategoryDesc;
    }

    public String getFlightCompany() {
        return flightCompany;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlightInfoId() {
        return flightInfoId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityStr() {
        return identityStr;
    }

    public String getStdFlightDate() {
        return stdFlightDate;
    }

    public String getTerminalArrive() {
        return terminalArrive;
    }

    public String getTerminalDepart() {
        return terminalDepart;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setArrAirportName(String arrAirportName) {
        this.arrAirportName = arrAirportName;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public void setArrDateTime(String arrDateTime) {
        this.arrDateTime = arrDateTime;
    }

    public void setArrIataCode(String arrIataCode) {
        this.arrIataCode = arrIataCode;
    }

    public void setArrShortName(String arrShortName) {
        this.arrShortName = arrShortName;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public void setArrTimePlan(String arrTimePlan) {
        this.arrTimePlan = arrTimePlan;
    }

    public void setArrWeather(ArrWeatherBean arrWeather) {
        this.arrWeather = arrWeather;
    }

    /**
     * Assigns without this. since the parameter name differs from BaggageId in case.
     */
    public void setBaggageId(String baggageId) {
        BaggageId = baggageId;
    }

    public void setBoardingGate(String boardingGate) {
        this.boardingGate = boardingGate;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCurrentStatusCode(String currentStatusCode) {
        this.currentStatusCode = currentStatusCode;
    }

    public void setDefaultAirport(String defaultAirport) {
        this.defaultAirport = defaultAirport;
    }

    public void setDeptAirportName(String deptAirportName) {
        this.deptAirportName = deptAirportName;
    }

    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public void setDeptDateTime(String deptDateTime) {
        this.deptDateTime = deptDateTime;
    }

    public void setDeptIataCode(String deptIataCode) {
        this.deptIataCode = deptIataCode;
    }

    public void setDeptShortName(String deptShortName) {
        this.deptShortName = deptShortName;
    }

    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }

    public void setDeptTimePlan(String deptTimePlan) {
        this.deptTimePlan = deptTimePlan;
    }

    /**
     * Stores the reference as given, without copying; one weather instance set on two beans is
     * shared by both.
     */
    public void setDeptWeather(DeptWeatherBean deptWeather) {
        this.deptWeather = deptWeather;
    }

    /**
     * Stores the text as given; no computation from the departure times happens here.
     */
    public void setDisOfDeptTime(String disOfDeptTime) {
        this.disOfDeptTime = disOfDeptTime;
    }

    public void setFlightCategory(String flightCategory) {
        this.flightCategory = flightCategory;
    }

    public void setFlightCategoryDesc(String flightCategoryDesc) {
        this.flightCategoryDesc = flightCategoryDesc;
    }

    public void setFlightCompany(String flightCompany) {
        this.flightCompany = flightCompany;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightInfoId(String flightInfoId) {
        this.flightInfoId = flightInfoId;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityStr(String identityStr) {
        this.identityStr = identityStr;
    }

    public void setStdFlightDate(String stdFlightDate) {
        this.stdFlightDate = stdFlightDate;
    }

    public void setTerminalArrive(String terminalArrive) {
        this.terminalArrive = terminalArrive;
    }

    public void setTerminalDepart(String terminalDepart) {
        this.terminalDepart = terminalDepart;
    }

    /**
     * Last outer setter; like the others it stores null or empty text as given.
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * Static nested, so it is created with new FlightAttentionWeatherBean.DeptWeatherBean() and
     * needs no outer instance; every field is a String read and written through plain accessors.
     */
    public static class DeptWeatherBean {

        /**
         * Capitalised field: getTopTem and setTopTem give the bean property topTem, while
         * field-based mapping uses TopTem.
         */
        private String TopTem;
        private String cityId;
        /**
         * Java bean rules name the property of getDWea DWea, since its first two letters are upper
         * case and the name is left as is; field-based mapping uses dWea instead, so the two
         * naming schemes do not match here.
         */
        private String dWea;
        private String data;
        private String litTem;
        /**
         * nWea follows the same pattern: accessor property NWea, field name nWea.
         */
        private String nWea;
        /**
         * temperature, TopTem and litTem are stored independently; none is computed from the
         * others.
         */
        private String temperature;
        private String url;
        private String weather;
        private String weatherNo;

        public String getCityId() {
            return cityId;
        }

        /**
         * Reads dWea; see the field note for how its property name is formed.
         */
        public String getDWea() {
            return dWea;
        }

        public String getData() {
            return data;
        }

        public String getLitTem() {
            return litTem;
        }

        public String getNWea() {
            return nWea;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTopTem() {
            return TopTem;
        }

        /**
         * Returns url as stored; nothing here validates or fetches it.
         */
        public String getUrl() {
            return url;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeatherNo() {
            return weatherNo;
        }

        /**
         * Like every DeptWeatherBean setter, stores the value as given, null included.
         */
        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setDWea(String dWea) {
            this.dWea = dWea;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setLitTem(String litTem) {
            this.litTem = litTem;
        }

        public void setNWea(String nWea) {
            this.nWea = nWea;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        /**
         * Assigns without this. because TopTem and topTem differ in case.
         */
        public void setTopTem(String topTem) {
            TopTem = topTem;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setWeatherNo(String weatherNo) {
            this.weatherNo = weatherNo;
        }
    }

    /**
     * Same fields and accessors as DeptWeatherBean but a separate type; a change to one class is
     * not reflected in the other, and an instance of one can't be passed where the other is
     * expected.
     */
    public static class ArrWeatherBean {

        /**
         * Same naming split as DeptWeatherBean: field TopTem, property topTem.
         */
        private String TopTem;
        private String cityId;
        /**
         * dWea and nWea here likewise map to properties DWea and NWea through their accessors.
         */
        private String dWea;
        private String data;
        private String litTem;
        private String nWea;
        private String temperature;
        private String url;
        private String weather;
        private String weatherNo;

        public String getCityId() {
            return cityId;
        }

        public String getDWea() {
            return dWea;
        }

        public String getData() {
            return data;
        }

        public String getLitTem() {
            return litTem;
        }

        public String getNWea() {
            return nWea;
        }

        public String getTemperature() {
            return temperature;
        }

        /**
         * Returns TopTem as stored, null until setTopTem runs.
         */
        public String getTopTem() {
            return TopTem;
        }

        public String getUrl() {
            return url;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeatherNo() {
            return weatherNo;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setDWea(String dWea) {
            this.dWea = dWea;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setLitTem(String litTem) {
            this.litTem = litTem;
        }

        public void setNWea(String nWea) {
            this.nWea = nWea;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        /**
         * Assigns without this. as in DeptWeatherBean.setTopTem.
         */
        public void setTopTem(String topTem) {
            TopTem = topTem;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        /**
         * Stores weatherNo as given; no lookup or check against weather is made.
         */
        public void setWeatherNo(String weatherNo) {
            this.weatherNo = weatherNo;
        }
    }
}
