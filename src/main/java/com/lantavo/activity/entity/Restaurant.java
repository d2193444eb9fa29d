/*
 * Plain mutable holder with no logic; the fields start null, except flag, an int that starts at 0.
 */
package com.lantavo.activity.entity;

/**
 * A place at an airport as the older lists show it: a lounge, restaurant or spa with its picture,
 * location and discount tips. On the home screen's hot list {@code flag} tells the kind
 * (lounge 0, restaurant 1, spa 2) and the first item of each group carries the group's name and count.
 */
public class Restaurant {
	private String id;
	private String name;
	private String code;
	private String picture;
	private String location;
	private String discount;
	private String group;
	/**
	 * Defaults to 0, the same value that marks a lounge, so code that switches on flag treats an
	 * item whose kind was never set as a lounge.
	 */
	private int flag;
	private String flagName;
	/**
	 * The group count is kept as text; per the class comment only the first item of a group
	 * carries it, so the other items hold null unless it is set.
	 */
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getFlagName() {
		return flagName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
