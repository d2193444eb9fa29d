/*
 * Holds the values of a membership card purchase as plain fields with getters and setters. Nothing
 * is checked or derived, so callers must fill each field before the object is used. It is
 * Serializable alongside BaseOrderParams, with a fixed serialVersionUID.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * Buying a membership card: the card type, the extra points bought with it, the card holder,
 * and isactivate "1" to activate the card at once.
 */
public class MembershipOrderParams extends BaseOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Stays 0 when never set.
     */
    private int pointNum;
    private String cardUserName;
    private String cardUserPhone;
    private String cardTelCode;
    /**
     * A String, not a boolean, so whatever text is set is kept as is; it is null when never set.
     */
    private String isactivate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }

    public String getCardUserPhone() {
        return cardUserPhone;
    }

    public void setCardUserPhone(String cardUserPhone) {
        this.cardUserPhone = cardUserPhone;
    }

    public String getCardTelCode() {
        return cardTelCode;
    }

    public void setCardTelCode(String cardTelCode) {
        this.cardTelCode = cardTelCode;
    }

    public String getIsactivate() {
        return isactivate;
    }

    public void setIsactivate(String isactivate) {
        this.isactivate = isactivate;
    }

}
