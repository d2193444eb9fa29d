/*
 * Describes one benefit a user holds: an id used to pay with it, names, the remaining amount, a
 * date text, a status, a password flag and a pay type. All are kept as strings with plain getters
 * and setters.
 */
package com.lantavo.mvp.model.bean;

/**
 * An equity (benefit) of the user, e.g. lounge visits given by a bank. userAgentId identifies it
 * when paying with it; needPwd "1" (or null) = the payment password is asked.
 */
public class EquityBean {

    private String userAgentId;
    private String name;
    private String agentName; // who gave it
    private String value; // what is left, e.g. "2人次"
    private String dateDesc;
    /**
     * status is a String here, while several other beans use int for it. Compare it with equals
     * and never with ==, which tests identity.
     */
    private String status;
    /**
     * Being text that may be null, needPwd must be null-checked before any method is called on it,
     * since a call on null throws NullPointerException.
     */
    private String needPwd;
    /**
     * payType is free text, and nothing in the class checks it against any list of pay types.
     */
    private String payType;

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setUserAgentId(String userAgentId) {
        this.userAgentId = userAgentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(String needPwd) {
        this.needPwd = needPwd;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

}
