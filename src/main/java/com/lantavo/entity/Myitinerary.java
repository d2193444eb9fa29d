package com.lantavo.entity;

/**
 *     MyItinerary的实体类
 */

public class Myitinerary {
}
