package com.lantavo.mvp.model.result;

/**
 * Reply of the home shop list. No screen reads its content yet.
 */
public class HomeShopResult {

}
