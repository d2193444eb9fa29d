/*
 * Carries a car-park query result: the airport it belongs to, a default type number, a set of
 * parking images, the parking types on offer and remark lines. It is pure state, with getters
 * returning fields as stored and setters keeping the given references, lists included. Unset
 * object fields read as null and unset ints as 0.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.AirportInfoBean;

import java.util.List;

public class CarParkResult {

    private AirportInfoBean airportInfo;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    private int defaultType;
    private ParkingImgBean parkingImg;
    private List<ParkingTypeBean> parkingType;
    private List<String> remark;

    public AirportInfoBean getAirportInfo() {
        return airportInfo;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public ParkingImgBean getParkingImg() {
        return parkingImg;
    }

    public List<ParkingTypeBean> getParkingType() {
        return parkingType;
    }

    public List<String> getRemark() {
        return remark;
    }

    public void setAirportInfo(AirportInfoBean airportInfo) {
        this.airportInfo = airportInfo;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public void setParkingImg(ParkingImgBean parkingImg) {
        this.parkingImg = parkingImg;
    }

    public void setParkingType(List<ParkingTypeBean> parkingType) {
        this.parkingType = parkingType;
    }

    public void setRemark(List<String> remark) {
        this.remark = remark;
    }

    /**
     * Groups the images by position: single strings for left and right, a list for the top.
     */
    public static class ParkingImgBean {

        private String imgLeft;
        private String imgRight;
        private List<String> imgTop;

        public String getImgLeft() {
            return imgLeft;
        }

        public String getImgRight() {
            return imgRight;
        }

        public List<String> getImgTop() {
            return imgTop;
        }

        public void setImgLeft(String imgLeft) {
            this.imgLeft = imgLeft;
        }

        public void setImgRight(String imgRight) {
            this.imgRight = imgRight;
        }

        public void setImgTop(List<String> imgTop) {
            this.imgTop = imgTop;
        }
    }

    /**
     * One parking type; typeId is an int like defaultType in the outer class, and priceDesc holds
     * the price text as separate lines.
     */
    public static class ParkingTypeBean {

        private String parkingCode;
        /**
         * Null if never set, so code that iterates it should check first.
         */
        private List<String> priceDesc;
        private String title;
        private int typeId;

        public String getParkingCode() {
            return parkingCode;
        }

        public List<String> getPriceDesc() {
            return priceDesc;
        }

        public String getTitle() {
            return title;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setParkingCode(String parkingCode) {
            this.parkingCode = parkingCode;
        }

        public void setPriceDesc(List<String> priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }

}
