/*
 * One entry of a country list, made of a name, a calling code and the index letter used to group
 * the list.
 */
package com.lantavo.mvp.model.bean;

/**
 * A country with its calling code (telAbbr). firstWord is the letter of the index section it
 * starts, empty for the other countries of that section.
 */
public class CountryCode {

    private String name;
    /**
     * No setter exists for telAbbr, so it is null unless written by reflection.
     */
    private String telAbbr;
    /**
     * Nothing in the class derives firstWord from name; it is only stored and returned whole.
     */
    private String firstWord;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelAbbr() {
        return telAbbr;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

}
