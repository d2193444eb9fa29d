/*
 * Holds three display strings, each behind a getter and setter pair.
 */
package com.lantavo.mvp.model.result;

/**
 * The rating summary of a product: its score, the words for it and the reviews label.
 */
public class ShareCountResult {

    /**
     * A String, so any numeric use needs parsing: Double.parseDouble("4.5") gives 4.5, while a
     * null or non-numeric score throws.
     */
    private String score;
    private String scoreDesc;
    private String label;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
