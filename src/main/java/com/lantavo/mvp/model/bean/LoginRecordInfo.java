/*
 * Stores one past sign-in as three strings: number, calling code and date. The class does no
 * parsing or formatting.
 */
package com.lantavo.mvp.model.bean;

/**
 * An account the user signed in with before: the phone or card number, its country calling code
 * and when it was last used.
 */
public class LoginRecordInfo {

    private String number;
    private String code; // e.g. "+86"
    /**
     * date is plain text, so sorting records by it compares text, not points in time.
     */
    private String date;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
