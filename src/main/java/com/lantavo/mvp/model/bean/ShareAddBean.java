/*
 * Collects everything a new share needs before it is uploaded: the product it is about, its
 * scores, free text and lists of local files. Every value is stored as given with no validation,
 * so format and range rules, such as the score digits or the pair syntax of detailScore, must be
 * kept by whoever fills the object. The three file lists are held by reference, so later changes
 * the caller makes to a list show up here.
 */
package com.lantavo.mvp.model.bean;

import java.io.File;
import java.util.List;

/**
 * A new share (review) to upload: the product it is about (code, codeType), the overall score
 * "1".."5", the partial scores (detailScore, e.g. "FW-5,HJ-4"), the text and the pictures or the
 * video with its thumbnail.
 */
public class ShareAddBean {

    private String code;
    private String codeType;
    private String score;
    /**
     * The example pairs use the same two-letter codes as the type field of
     * ShareBean.ScoreListBean. Nothing here parses or checks the pairs, so a missing comma or dash
     * only shows up wherever the string is read.
     */
    private String detailScore;
    private String recommend;
    private String avgExpense;
    private String labels;
    private String contextStr;
    /**
     * Null and an empty list are both accepted, since the setter stores whatever it is given.
     */
    private List<File> image;
    private List<File> video;
    /**
     * Nothing here ties the lengths or order of video and videoThumbImg together. Keeping each
     * thumbnail paired with its video is up to the code that fills both lists.
     */
    private List<File> videoThumbImg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDetailScore() {
        return detailScore;
    }

    public void setDetailScore(String detailScore) {
        this.detailScore = detailScore;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getAvgExpense() {
        return avgExpense;
    }

    public void setAvgExpense(String avgExpense) {
        this.avgExpense = avgExpense;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getContextStr() {
        return contextStr;
    }

    public void setContextStr(String contextStr) {
        this.contextStr = contextStr;
    }

    public List<File> getImage() {
        return image;
    }

    public void setImage(List<File> image) {
        this.image = image;
    }

    public List<File> getVideo() {
        return video;
    }

    public void setVideo(List<File> video) {
        this.video = video;
    }

    public List<File> getVideoThumbImg() {
        return videoThumbImg;
    }

    public void setVideoThumbImg(List<File> videoThumbImg) {
        this.videoThumbImg = videoThumbImg;
    }

}
