/*
 * Four read-only ints, each 0 unless filled; nothing checks that all equals the sum of the three
 * kinds.
 */
package com.lantavo.mvp.model.result;

/**
 * How many items the user has collected: in all and per kind.
 */
public class CollectCountResult {

    private int all;
    private int restaurant;
    private int lounge;
    private int shop;

    public int getAll() {
        return all;
    }

    public int getRestaurant() {
        return restaurant;
    }

    public int getLounge() {
        return lounge;
    }

    public int getShop() {
        return shop;
    }
}
