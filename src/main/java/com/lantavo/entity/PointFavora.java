/*
 * Holds three public String fields, read and written directly with no accessors.
 */
package com.lantavo.entity;

public class PointFavora {
    public  String dragoncode;
    public String usePoint;
    public String payType;
}
