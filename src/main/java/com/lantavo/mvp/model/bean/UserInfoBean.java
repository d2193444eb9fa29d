/*
 * Holds a partial profile update in which a null field means "leave unchanged". A caller therefore
 * creates a fresh instance and sets only the fields being edited. Compared with UserInfo, it adds
 * internationalAddress and has no ids, session, phone or avatar, so those cannot be changed
 * through this object.
 */
package com.lantavo.mvp.model.bean;

/**
 * A change to the user profile; only the fields that change are set, the others stay null.
 */
public class UserInfoBean {

    private String username;
    private String sex;
    private String birthday;
    private String email;
    private String address;
    /**
     * A field separate from address. Setting one never touches the other, so an update may carry
     * either, both or neither.
     */
    private String internationalAddress;
    private String travelFrequency;
    private String education;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getInternationalAddress() {
        return internationalAddress;
    }

    public void setInternationalAddress(String internationalAddress) {
        this.internationalAddress = internationalAddress;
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
