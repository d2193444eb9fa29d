/*
 * Holds the display data for one dragon card: point balance, agent, validity, QR code, activation
 * time, consumption type with its tips, card number, holder names and status. It is a plain
 * mutable bean, and every value except pointDetail is kept as a String. The setters store whatever
 * they are given without parsing or checking, so nulls and non-numeric point counts pass through
 * unchanged.
 */
package com.lantavo.activity.entity;

/**
 * Unlike Invoice and VipCarInfo, this class does not implement Serializable.
 */
public class DragonCardInfo {
    /**
     * This is a String, not a number, so any arithmetic must parse it first.
     */
    private String pointNum;        //龙珠点数
    private String agentName;    //所属代理
    private String balancetype;
    private String validDate;    //有效期
    private String qrcode;
    private String activetime;
    /**
     * The code is kept as a String, so callers compare it against "1" or "2", not against numbers.
     * Nothing here ties it to balancetype.
     */
    private String balancetype_int;//1:积分消费 2:次卡消费
    private String tips;//积分或次卡卡池的提示
    /**
     * This is the English counterpart of tips. The two are set independently, so either one may be
     * null while the other is filled.
     */
    private String en_tips;
    private String dragoncardNumber;//卡号
    private String chinesename;//持卡人
    private String englishname;
    private String status;        //卡状态
    /**
     * This is set separately from status, so changing status does not update this text.
     */
    private String statusText;
    /**
     * It defaults to false until setPointDetail is called.
     */
    private boolean pointDetail;
    /**
     * Like pointNum, this is a String, and a null or non-numeric value is not rejected here.
     */
    private String addPoint;    //新增龙珠点数

    public String getEn_tips() {
        return en_tips;
    }

    public void setEn_tips(String en_tips) {
        this.en_tips = en_tips;
    }

    public String getChinesename() {
        return chinesename;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public String getDragoncardNumber() {
        return dragoncardNumber;
    }

    public void setDragoncardNumber(String dragoncardNumber) {
        this.dragoncardNumber = dragoncardNumber;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }


    public String getActivetime() {
        return activetime;
    }

    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public String getBalancetype_int() {
        return balancetype_int;
    }

    public void setBalancetype_int(String balancetype_int) {
        this.balancetype_int = balancetype_int;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getEnglishname() {
        return englishname;
    }

    public void setEnglishname(String englishname) {
        this.englishname = englishname;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public boolean isPointDetail() {
        return pointDetail;
    }

    public void setPointDetail(boolean pointDetail) {
        this.pointDetail = pointDetail;
    }


    public String getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(String addPoint) {
        this.addPoint = addPoint;
    }
}
