/*
 * Holds the signed-in user's profile, session id included, as plain strings. Every field is a
 * String, flags and dates too. So checks such as hasPwd against "0" or sex against "1" must be
 * string comparisons, never numeric ones. Getters and setters do no checking and no conversion, so
 * whatever the server sent, including null, is what callers read back.
 */
package com.lantavo.mvp.model.bean;

/**
 * The signed-in user as the server describes him; stored locally after sign-in and read back
 * with Gson. hasPwd "0" = no password set yet; sex "1" = male, "0" = female.
 */
public class UserInfo {

    private String userId;
    /**
     * Lives in the same object as the profile, so whatever stores this object locally stores the
     * session id with it.
     */
    private String sessionId;
    private String username; // the nickname
    private String realname;
    private String phone;
    /**
     * Kept apart from phone; the class never joins the two into one number.
     */
    private String telCode;
    private String head; // avatar URL
    /**
     * Compared as text. A null hasPwd is not equal to "0", so a missing value and "no password
     * yet" are different cases.
     */
    private String hasPwd;
    /**
     * Test with "1".equals(sex) or "0".equals(sex), so a null sex matches neither and does not
     * throw.
     */
    private String sex;
    /**
     * Free text that this class neither parses nor checks for format.
     */
    private String birthday;
    private String email;
    private String address;
    private String travelFrequency;
    private String education;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHasPwd() {
        return hasPwd;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTravelFrequency() {
        return travelFrequency;
    }

    public void setTravelFrequency(String travelFrequency) {
        this.travelFrequency = travelFrequency;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

}
