/*
 * Holds the signed-in user's profile as plain fields, with one piece of behaviour: setIslogin
 * keeps the in-memory login flag and the user table's islogin column in step. Everything else is
 * an unchecked getter or setter, so the object is only as current as the last read from the table.
 * isIslogin answers from the field alone and never queries the database, so a column changed
 * elsewhere is not seen here.
 */
package com.lantavo.activity.entity;

import android.database.sqlite.SQLiteDatabase;

import com.lantavo.activity.db.UserDataBaseHelper;

import java.util.ArrayList;

/**
 * The guest (user) of the older screens, read from the user table by MyApplication.getGuestInfo.
 * The login state lives in the table's islogin column; setIslogin(db, ...) changes both this
 * object and the column. agreementFlag is "0" while the user agreement is unsigned.
 */
public class GuestInfo {
	private String userId;
	private String sessionId;
	private String chineseName;
	private String username;
	private String mobilePhone;
	private String email;
	private String idtype;
	private String idnumber;
	private String birthdate;
	private String otherphone;
	private String sex;
	private String address;
	private String head;
	private String consumerecord;
	private String customershare;
	private String dragoncode;
	private String password;
	/**
	 * Starts as the empty string rather than null, so a test against "0" reads false until a value
	 * is loaded.
	 */
	private String agreementFlag = "";
	private boolean islogin;
	/**
	 * Starts as an empty list; setDragonCardInfos replaces the reference with the caller's own
	 * list rather than copying entries, so later changes to that list show through here.
	 */
	private ArrayList<DragonCardInfo> dragonCardInfos = new ArrayList<DragonCardInfo>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getOtherphone() {
		return otherphone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getConsumerecord() {
		return consumerecord;
	}

	public void setConsumerecord(String consumerecord) {
		this.consumerecord = consumerecord;
	}

	public String getCustomershare() {
		return customershare;
	}

	public void setCustomershare(String customershare) {
		this.customershare = customershare;
	}

	public String getDragoncode() {
		return dragoncode;
	}

	public String getPassword() {
		return password;
	}

	public String getAgreementFlag() {
		return agreementFlag;
	}

	public void setAgreementFlag(String agreementFlag) {
		this.agreementFlag = agreementFlag;
	}

	public boolean isIslogin() {
		return islogin;
	}

	/**
	 * Sets the login state and writes it to the islogin column ("1" or "0") of the user table.
	 */
	public void setIslogin(SQLiteDatabase db, boolean islogin) {
		// The field is set before the write, so the object reflects the new state even when db is
		// null and nothing is stored.
		this.islogin = islogin;
		if (db != null) {
			// The boolean is stored as "1" for logged in and "0" otherwise; code that reads the
			// column must use the same encoding.
			UserDataBaseHelper.updateIsLogin(db, islogin ? "1" : "0");
		}
	}

	public void setDragonCardInfos(ArrayList<DragonCardInfo> dragonCardInfos) {
		this.dragonCardInfos = dragonCardInfos;
	}
}
