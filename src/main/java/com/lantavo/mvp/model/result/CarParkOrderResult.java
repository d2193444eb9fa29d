/*
 * Models the detail reply of a car park order as a tree of plain nested classes: the service track
 * with its next step and past steps, the order-wide summary rows, the booking detail with its cost
 * breakdown, the product card and the order buttons. Nothing is computed, and every getter returns
 * the stored reference. Many fields have only getters, so they are read-only through these
 * classes. Action values are typed Object, and readers must null-check orderTrack and any list
 * before walking it.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Car park order detail. The order screens hand it to their tabs as JSON in the "data" argument.
 * orderTrack is absent for orders that have no service track yet.
 */
public class CarParkOrderResult {

    /**
     * Getter only; calling getOrderTrack().getNextStep() without a null check throws
     * NullPointerException for an order that has no track.
     */
    private OrderTrackBean orderTrack;
    private CommonInfoBean commonInfo;
    private DetailInfoBean detailInfo;
    /**
     * productMap and buttonList have only getters, so code using this class cannot replace them.
     */
    private ProductMapBean productMap;
    /**
     * Buttons are told apart by their key string, so comparisons must match the exact spelling,
     * such as "pay".
     */
    private List<ButtonListBean> buttonList;

    public OrderTrackBean getOrderTrack() {
        return orderTrack;
    }

    public CommonInfoBean getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfoBean commonInfo) {
        this.commonInfo = commonInfo;
    }

    public DetailInfoBean getDetailInfo() {
        return detailInfo;
    }

    public ProductMapBean getProductMap() {
        return productMap;
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    /**
     * The service track: the next step to take and the steps done so far.
     */
    public static class OrderTrackBean {

        /**
         * nextStep has no setter; list holds the finished steps in the order they were given.
         */
        private NextStepBean nextStep;
        private List<ListBean> list;

        public NextStepBean getNextStep() {
            return nextStep;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The next step; when button holds an entry, the first one is the appoint button.
         */
        public static class NextStepBean {

            private String title;
            private String content;
            /**
             * A list, not a single value, so check that it is non-empty before taking index 0.
             */
            private List<ButtonBean> button;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public static class ButtonBean {

                /**
                 * Typed Object, so callers must inspect or cast it before use.
                 */
                private Object action;

                public Object getAction() {
                    return action;
                }

                public void setAction(Object action) {
                    this.action = action;
                }
            }
        }

        /**
         * One step of the track. subStatus is the step code ("01" parked, "13" flight, "18"/"23"
         * driver, "22" parking photos) that picks which description values are shown.
         */
        public static class ListBean {

            /**
             * date and title are display text stored as given; nothing here parses them.
             */
            private String date;
            private String title;
            /**
             * Compared as text, so "01" and "1" are different codes; keep the leading zero when
             * matching.
             */
            private String subStatus;
            /**
             * One DescriptionBean serves every kind of step, so any of its fields may be null for
             * a given step.
             */
            private DescriptionBean description;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubStatus() {
                return subStatus;
            }

            public DescriptionBean getDescription() {
                return description;
            }

            public void setDescription(DescriptionBean description) {
                this.description = description;
            }

            /**
             * parkingCarImages holds the photo addresses separated by "|".
             */
            public static class DescriptionBean {

                private String airport;
                /**
                 * Dates are kept as text; nothing here parses or checks them.
                 */
                private String parkCarDate;
                private String flightNum;
                private String takeCarDate;
                private String driverName;
                private String driverPhone;
                /**
                 * To get the separate addresses, split on "|". With String.split the separator
                 * must be written as "\\|", because split takes a regular expression; "a|b" then
                 * gives two entries.
                 */
                private String parkingCarImages;

                public String getAirport() {
                    return airport;
                }

                public void setAirport(String airport) {
                    this.airport = airport;
                }

                public String getParkCarDate() {
                    return parkCarDate;
                }

                public String getFlightNum() {
                    return flightNum;
                }

                public void setFlightNum(String flightNum) {
                    this.flightNum = flightNum;
                }

                public String getTakeCarDate() {
                    return takeCarDate;
                }

                public String getDriverName() {
                    return driverName;
                }

                public String getDriverPhone() {
                    return driverPhone;
                }

                public String getParkingCarImages() {
                    return parkingCarImages;
                }
            }
        }
    }

    /**
     * Order-wide values: the state image, the label/value rows, the remark and the paid amount.
     */
    public static class CommonInfoBean {

        /**
         * stateImg has only a getter; remark and actualAmount are text shown as given.
         */
        private String stateImg;
        private String remark;
        /**
         * A separate string from CostDetail.actualAmount; nothing links the two, so each must be
         * read from its own place.
         */
        private String actualAmount;
        /**
         * Label/value rows in the order they were given; the list has no setter.
         */
        private List<CommonListBean> commonList;

        public String getStateImg() {
            return stateImg;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public List<CommonListBean> getCommonList() {
            return commonList;
        }

        /**
         * One row of commonList, shown as given.
         */
        public static class CommonListBean {

            private String label;
            private String value;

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

    /**
     * The booking as entered by the user, with the cost breakdown.
     */
    public static class DetailInfoBean {

        /**
         * The getters for the plate number, dates, return flight and costDetail have no matching
         * setters, so those values are read-only through this class.
         */
        private String userName;
        private String userPhone;
        private String licensePlateNumber;
        private String startFlight;
        private String parkCarDate;
        private String takeCarDate;
        private String backFlight;
        /**
         * May be null; check getCostDetail() before reading its amounts.
         */
        private CostDetail costDetail;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getLicensePlateNumber() {
            return licensePlateNumber;
        }

        public String getStartFlight() {
            return startFlight;
        }

        public void setStartFlight(String startFlight) {
            this.startFlight = startFlight;
        }

        public String getParkCarDate() {
            return parkCarDate;
        }

        public String getTakeCarDate() {
            return takeCarDate;
        }

        public String getBackFlight() {
            return backFlight;
        }

        public CostDetail getCostDetail() {
            return costDetail;
        }
    }

    /**
     * Cost breakdown; actualAmount is empty until the order is paid, orderAmount is the amount due.
     */
    public static class CostDetail {

        /**
         * Amounts are strings, so parse them before any arithmetic and handle text that is not a
         * number, because parsing it throws NumberFormatException.
         */
        private String actualAmount;
        private String orderAmount;
        /**
         * Breakdown rows in the order they were given; the list has only a getter.
         */
        private List<AmountListBean> amountList;

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public List<AmountListBean> getAmountList() {
            return amountList;
        }
    }

    /**
     * One label/value row of the cost breakdown, kept as text.
     */
    public static class AmountListBean {

        private String label;
        private String value;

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

    /**
     * The car park product the order is for; action opens its page.
     */
    public static class ProductMapBean {

        /**
         * An image address stored as text; nothing here loads it.
         */
        private String imgUrl;
        private String title;
        private String subTitle;
        /**
         * Typed Object like the other actions, so inspect its runtime type before use.
         */
        private Object action;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }

    /**
     * An order button: key is "pay", "appoint", "update" or "cancel"; action is what it routes to.
     */
    public static class ButtonListBean {

        /**
         * Stored as given with no check against the four keys, so an unknown or differently cased
         * key stays in the object.
         */
        private String key;
        private Object action;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
