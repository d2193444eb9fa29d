/*
 * Describes one payment option: type, name, label texts, two images, a password flag and a local
 * selection flag. No other field depends on the selection flag.
 */
package com.lantavo.mvp.model.bean;

import java.util.List;

/**
 * One payment method on the cashier page. select is local state: the method the user picked.
 */
public class PayTypeBean {

    /**
     * payType is text, so matching an option means comparing it with equals.
     */
    private String payType;
    /**
     * payName and imgUrl2 have only getters, so no class method assigns them.
     */
    private String payName;
    private String label;
    private String imgUrl;
    private String imgUrl2;
    private int needPwd; // 1 = the payment password is asked
    private List<BusinessBean> labels;
    /**
     * Defaults to false. Nothing in the class keeps only one option selected: setSelect changes
     * this instance alone, so clearing the others is the caller's job.
     */
    private boolean select;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    /**
     * Returns the int flag, which reads 0 when unset.
     */
    public int getNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(int needPwd) {
        this.needPwd = needPwd;
    }

    public List<BusinessBean> getLabels() {
        return labels;
    }

    public void setLabels(List<BusinessBean> labels) {
        this.labels = labels;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
