/*
 * Adds a focus description, a focusd string and an int id, which defaults to 0, to the fields
 * inherited from FlightAttentionBean, and can be written with Java serialization.
 */
package com.lantavo.entity;

import java.io.Serializable;

public class Flight extends FlightAttentionBean implements Serializable {
	private String focusDesc;
	private String focusd;
	private int id;

	public String getFocusDesc() {
		return focusDesc;
	}

	public String getFocusd() {
		return focusd;
	}
	
	public int getId() {
		return id;
	}
	
	public void setFocusDesc(String focusDesc) {
		this.focusDesc = focusDesc;
	}
	
	public void setFocusd(String focusd) {
		this.focusd = focusd;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
