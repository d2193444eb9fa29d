/*
 * Itinerary type codes; VIPPICKUPCAR equals VIPPICKUP ("4") and VIPCARPICKUP equals CAR ("3"), so
 * a value alone can't tell either pair apart.
 */
package com.lantavo.entity;

public class MyItineraryType {
    public final static String LOUNGE="1";
    public final static String QUICKSECURITY="2";
    public final static String CAR="3";
    public final static String VIPPICKUP="4";
    public final static String VIPPICKUPCAR="4";
    public final static String VIPCARPICKUP="3";
}
