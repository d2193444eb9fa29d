/*
 * A plain enum with no fields or behaviour; the declaration order fixes the ordinals, NORMAL 0
 * through NUMBER_MEDIUM 4.
 */
package com.lantavo.widget;

/**
 * The app's text weights: NORMAL and MEDIUM use the default face (MyTextView fakes MEDIUM with a
 * stroke), BOLD the default bold face, and the two NUMBER styles the condensed number fonts.
 * TypefaceUtils maps an XML index to a value and a value to a Typeface.
 */
public enum MyTypeFace {
    NORMAL,
    MEDIUM,
    BOLD,
    NUMBER_BOLD,
    NUMBER_MEDIUM
}
