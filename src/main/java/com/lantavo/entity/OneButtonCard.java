package com.lantavo.entity;

/**
 * One card of the kiosk (一体机) order list, grouped by key in OneButtonList.
 * It is only carried here; nothing reads its contents yet, so it declares no fields.
 */
public class OneButtonCard {
}
