package com.lantavo.listener;

/**
 * Click on a list row's button, told the text key of the row (e.g. the order number).
 */
public interface OnStringClickListener {
    void onClick(String value);
}
