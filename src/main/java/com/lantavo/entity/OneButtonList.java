/*
 * Carries the state for a list of orders: several display strings and a map from String keys to
 * lists of OneButtonCard, all stored and returned unchanged with no checks.
 */
package com.lantavo.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 用来封装一体机订单列表数据
 * 
 */
public class OneButtonList {
	
	/**
	 * These five fields start with a capital letter, so their names differ from the bean
	 * properties show, type, vipcarOrParking, vipcarLabel and parkingLabel exposed by the
	 * accessors.
	 */
	private String Show;
	private String Type; 
	private String VipcarOrParking; 
	private String VipcarLabel;
	private String ParkingLabel;
	

	/**
	 * Kept as a String even though named for a position, so a caller must parse it to get a
	 * number.
	 */
	private String ViewPagerPosition;
	private String label;
	private String haveEffectCard;
	
	/**
	 * Null until set. getHashMapOneButtonCard returns this same map, so edits through the result
	 * change this object's contents.
	 */
	private HashMap<String, ArrayList<OneButtonCard>> hashMapOneButtonCard;
	
	public HashMap<String, ArrayList<OneButtonCard>> getHashMapOneButtonCard() {
		return hashMapOneButtonCard;
	}
	public String getHaveEffectCard() {
		return haveEffectCard;
	}
	public String getLabel() {
		return label;
	}
	public String getParkingLabel() {
		return ParkingLabel;
	}
	public String getShow() {
		return Show;
	}
	public String getType() {
		return Type;
	}
	public String getViewPagerPosition() {
		return ViewPagerPosition;
	}
	public String getVipcarLabel() {
		return VipcarLabel;
	}
	public String getVipcarOrParking() {
		return VipcarOrParking;
	}
	public void setHashMapOneButtonCard(
			HashMap<String, ArrayList<OneButtonCard>> hashMapOneButtonCard) {
		this.hashMapOneButtonCard = hashMapOneButtonCard;
	}
	public void setHaveEffectCard(String haveEffectCard) {
		this.haveEffectCard = haveEffectCard;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setParkingLabel(String parkingLabel) {
		ParkingLabel = parkingLabel;
	}
	public void setShow(String show) {
		Show = show;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setViewPagerPosition(String viewPagerPosition) {
		ViewPagerPosition = viewPagerPosition;
	}
	public void setVipcarLabel(String vipcarLabel) {
		VipcarLabel = vipcarLabel;
	}
	public void setVipcarOrParking(String vipcarOrParking) {
		VipcarOrParking = vipcarOrParking;
	}
	
}
