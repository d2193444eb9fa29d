/*
 * Carries one member card: an identity code, type and status as ints, names, point balances as
 * text, validity, tips and a QR code. Most texts come in pairs with an _en variant. The class
 * implements Serializable, and every field is a String, int or boolean, all of which serialize.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * A member card of the user (handed to the card screen in an Intent). cardType: 0 points card,
 * 1 card with unlimited own visits, else a card shared with partners. status above 4 means the
 * card cannot be used. The *_en fields are the English texts.
 */
public class DragonCardBean implements Serializable {

    /**
     * With the UID fixed at 1L, adding or removing fields keeps old serialized forms readable, and
     * absent fields come back as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;

    private String dragoncode;
    /**
     * When unset, cardType and status both read 0, the same as stored zeros.
     */
    private int cardType;
    private String cardTypeDesc;
    private String cardTypeDesc_en;
    private int status;
    private String chineseName;
    /**
     * englishName has no setter, so it is null unless written by reflection, and readers must
     * handle null.
     */
    private String englishName;
    private String agentName;
    private String agentName_en;
    /**
     * Point counts are kept as text such as "120", so sums or comparisons need parsing first, and
     * parsing fails on null or non-digit text.
     */
    private String pointnum;
    /**
     * agentPointNum and buyPointNum have only getters; no class method assigns them.
     */
    private String agentPointNum;
    private String buyPointNum;
    private String partnerPoint;
    private String addPoint; // "1" = points may be added
    private String validDate;
    private String validDate_en;
    private String tips;
    /**
     * tips_en, like englishName, has only a getter.
     */
    private String tips_en;
    /**
     * qrcode is held as text, and nothing in the class renders or checks it.
     */
    private String qrcode;
    /**
     * Only a getter exists, so the flag is false unless written by reflection.
     */
    private boolean showDragonConsumeButton;

    public String getDragoncode() {
        return dragoncode;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public void setCardTypeDesc(String cardTypeDesc) {
        this.cardTypeDesc = cardTypeDesc;
    }

    public String getCardTypeDesc_en() {
        return cardTypeDesc_en;
    }

    public void setCardTypeDesc_en(String cardTypeDesc_en) {
        this.cardTypeDesc_en = cardTypeDesc_en;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentName_en() {
        return agentName_en;
    }

    public void setAgentName_en(String agentName_en) {
        this.agentName_en = agentName_en;
    }

    public String getPointnum() {
        return pointnum;
    }

    public void setPointnum(String pointnum) {
        this.pointnum = pointnum;
    }

    public String getAgentPointNum() {
        return agentPointNum;
    }

    public String getBuyPointNum() {
        return buyPointNum;
    }

    public String getPartnerPoint() {
        return partnerPoint;
    }

    public void setPartnerPoint(String partnerPoint) {
        this.partnerPoint = partnerPoint;
    }

    /**
     * Returns the raw text. "1".equals(getAddPoint()) gives false for null instead of throwing.
     */
    public String getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(String addPoint) {
        this.addPoint = addPoint;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getValidDate_en() {
        return validDate_en;
    }

    public void setValidDate_en(String validDate_en) {
        this.validDate_en = validDate_en;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips_en() {
        return tips_en;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public boolean isShowDragonConsumeButton() {
        return showDragonConsumeButton;
    }

}
