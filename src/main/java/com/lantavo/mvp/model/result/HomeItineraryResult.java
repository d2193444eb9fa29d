/*
 * Holds the home itinerary tip as one flat object: a flag, the tip text with its icon, and the
 * action behind it.
 */
package com.lantavo.mvp.model.result;

/**
 * The itinerary tip of the home screen. exit tells whether the user has an itinerary to show.
 */
public class HomeItineraryResult {

    /**
     * exit and tipAction have no setters, so exit reads false and tipAction reads null unless they
     * are filled by reflection.
     */
    private boolean exit;
    private String tip;
    private String icon;
    private Object tipAction;

    public boolean isExit() {
        return exit;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Object getTipAction() {
        return tipAction;
    }
}
