/*
 * Bundles a car park's id, notes, earliest-booking offset, extra services and terminals. Every
 * class in the graph implements Serializable, so the whole object can be written out at once; each
 * nested bean declares its own serialVersionUID because Java serialization checks every class
 * separately.
 */
package com.lantavo.mvp.model.result;

import java.io.Serializable;
import java.util.List;

/**
 * The options of one car park: extra services, terminals and the booking rules. Handed on to the
 * car park booking screen in an Intent.
 */
public class ParkingItemsResult implements Serializable {

    /**
     * Changing this value makes earlier serialized copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String parkingId;
    private String remark;
    private long timeMilisLimit; // the earliest bookable time, in milliseconds from now
    /**
     * The List interface is not Serializable, so writing this object works only when the runtime
     * lists are, such as ArrayList.
     */
    private List<ItemListBean> itemList;
    private List<TerminalListBean> terminalList;

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * No setter; add it to System.currentTimeMillis() to get the earliest bookable instant, e.g.
     * 7200000 means two hours from now, and an absent value reads as 0, meaning from now.
     */
    public long getTimeMilisLimit() {
        return timeMilisLimit;
    }

    /**
     * No setter, like getTerminalList; both lists are filled only reflectively and may be null.
     */
    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public List<TerminalListBean> getTerminalList() {
        return terminalList;
    }

    /**
     * An extra service that can be added to the booking.
     */
    public static class ItemListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String code;
        private String name;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * One selectable terminal; it must stay Serializable, or writing the outer object throws
     * NotSerializableException.
     */
    public static class TerminalListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String terminalCode;
        private String name;
        private String costId;

        public String getTerminalCode() {
            return terminalCode;
        }

        public void setTerminalCode(String terminalCode) {
            this.terminalCode = terminalCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCostId() {
            return costId;
        }

        public void setCostId(String costId) {
            this.costId = costId;
        }

    }
}
