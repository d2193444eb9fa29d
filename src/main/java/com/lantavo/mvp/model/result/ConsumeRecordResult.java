/*
 * Holds a list of consume-record entries as plain mutable objects with no logic of their own. Each
 * ListBean entry carries an untyped action plus two optional sub-objects, a footprint record and a
 * share post. Data goes in only through the setters and comes out through the getters. Every
 * setter stores the reference it is given as is, so a list passed to setList or setPicList is
 * shared with the caller rather than copied. Reference fields start as null and int or long fields
 * as 0 until set, so a reader cannot tell an unset count from a real zero.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

public class ConsumeRecordResult {

    /**
     * Null until setList is called, and getList returns this same reference, so a missing or empty
     * list must be handled by the caller.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record entry. Nothing here ties footprintMap and shareMap together or requires either to
     * be present; both may be null, so code walking an entry should null-check each before reading
     * its fields.
     */
    public static class ListBean {

        /**
         * Declared as Object, so it holds whatever value was assigned with no type checking here;
         * callers must inspect or cast it themselves. The other action fields in this file work
         * the same way.
         */
        private Object action;
        private FootprintMapBean footprintMap;
        private ShareMapBean shareMap;

        public Object getAction() {
            return action;
        }

        public FootprintMapBean getFootprintMap() {
            return footprintMap;
        }

        public ShareMapBean getShareMap() {
            return shareMap;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setFootprintMap(FootprintMapBean footprintMap) {
            this.footprintMap = footprintMap;
        }

        public void setShareMap(ShareMapBean shareMap) {
            this.shareMap = shareMap;
        }

        /**
         * Share post attached to an entry: author fields, text, counters, an optional product and
         * a list of pictures.
         */
        public static class ShareMapBean {

            /**
             * id, reply, top, favour, forward and essence are primitive ints, so each reads 0 when
             * never set, which cannot be told apart from an explicit zero.
             */
            private int id;
            private int reply;
            private int top;
            private int favour;
            private int forward;
            private String content;
            private String username;
            private String avgExpenseDesc;
            private int essence;
            private String head;
            /**
             * Kept as a String, unlike FootprintMapBean.date, which is a long; no parsing or
             * formatting happens here.
             */
            private String time;
            private String device;
            /**
             * May be null when the post names no product; getShareProduct returns it without any
             * check.
             */
            private ShareProductBean shareProduct;
            /**
             * Null until set; the list object is stored and returned by reference, so changes made
             * through either side are seen by both.
             */
            private List<PicListBean> picList;

            public int getId() {
                return id;
            }

            public int getReply() {
                return reply;
            }

            public int getTop() {
                return top;
            }

            public int getFavour() {
                return favour;
            }

            public int getForward() {
                return forward;
            }

            public String getContent() {
                return content;
            }

            public String getUsername() {
                return username;
            }

            public String getAvgExpenseDesc() {
                return avgExpenseDesc;
            }

            public int getEssence() {
                return essence;
            }

            public String getHead() {
                return head;
            }

            public String getTime() {
                return time;
            }

            public String getDevice() {
                return device;
            }

            public ShareProductBean getShareProduct() {
                return shareProduct;
            }

            public List<PicListBean> getPicList() {
                return picList;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setReply(int reply) {
                this.reply = reply;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setFavour(int favour) {
                this.favour = favour;
            }

            public void setForward(int forward) {
                this.forward = forward;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setAvgExpenseDesc(String avgExpenseDesc) {
                this.avgExpenseDesc = avgExpenseDesc;
            }

            public void setEssence(int essence) {
                this.essence = essence;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setShareProduct(ShareProductBean shareProduct) {
                this.shareProduct = shareProduct;
            }

            public void setPicList(List<PicListBean> picList) {
                this.picList = picList;
            }

            /**
             * Product that a share post refers to. Its action is another untyped Object, and score
             * is an int that reads 0 when absent.
             */
            public static class ShareProductBean {

                private Object action;
                private String name;
                private int id;
                private String codeType;
                private String code;
                private int score;

                public Object getAction() {
                    return action;
                }

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
                }

                public String getCodeType() {
                    return codeType;
                }

                public String getCode() {
                    return code;
                }

                public int getScore() {
                    return score;
                }

                public void setAction(Object action) {
                    this.action = action;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setCodeType(String codeType) {
                    this.codeType = codeType;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setScore(int score) {
                    this.score = score;
                }
            }

            /**
             * Each picture carries two String paths, bigPic and pic; either may be null, and
             * nothing here falls back from one to the other.
             */
            public static class PicListBean {

                private String bigPic;
                private String pic;

                public String getBigPic() {
                    return bigPic;
                }

                public String getPic() {
                    return pic;
                }

                public void setBigPic(String bigPic) {
                    this.bigPic = bigPic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }

        /**
         * Footprint record for an entry. Two time values coexist, date as a long and consumeTime
         * as a String. Neither is derived from the other here, so setting one leaves the other
         * unchanged.
         */
        public static class FootprintMapBean {

            private long date;
            private String productCode;
            private String productName;
            private String transsequNo;//交易流水号
            private String orderCode;
            private Object action;
            private String consumeTime;//消费时间
            /**
             * Separate from productName; the two are independent fields, and neither setter
             * updates the other.
             */
            private String proName;
            private String airportName;
            private String content;//预约信息说明
            private String title;//脚印title
            private String thumUrl;//图片
            /**
             * Plain int with no constants or range check here; any value is stored, and an unset
             * type reads 0.
             */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public void setConsumeTime(String consumeTime) {
                this.consumeTime = consumeTime;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public String getAirportName() {
                return airportName;
            }

            public void setAirportName(String airportName) {
                this.airportName = airportName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumUrl() {
                return thumUrl;
            }

            public void setThumUrl(String thumUrl) {
                this.thumUrl = thumUrl;
            }

            public long getDate() {
                return date;
            }

            public String getProductCode() {
                return productCode;
            }

            public String getProductName() {
                return productName;
            }

            public String getTranssequNo() {
                return transsequNo;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public Object getAction() {
                return action;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setTranssequNo(String transsequNo) {
                this.transsequNo = transsequNo;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setAction(Object action) {
                this.action = action;
            }
        }
    }
}
