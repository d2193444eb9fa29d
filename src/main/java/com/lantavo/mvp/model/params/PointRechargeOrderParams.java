/*
 * Pairs a card's dragoncode with a point amount as a Serializable plain holder with no checks.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * Recharging points onto a member card.
 */
public class PointRechargeOrderParams extends BaseOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dragoncode;
    /**
     * Stays 0 until setPoint is called.
     */
    private int point;

    public String getDragoncode() {
        return dragoncode;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
