/*
 * Plain mutable holder for one feed entry, filled by setters with no checks; every field except
 * score starts null. Counts and time are kept as the strings received, and score is the only
 * numeric field.
 */
package com.lantavo.activity.entity;

/**
 * A review in the share feed: its author (name, head picture), text, photos (picList as the server
 * sends it), time, counts of likes, forwards and replies, and the reviewed place (shareId, code,
 * name, address) with the score given.
 */
public class ShareInfo {
	private String id;
	/**
	 * One string holds all the photos as sent; splitting it into single pictures is left to the
	 * caller, and null means none were set.
	 */
	private String picList;
	private String headpic;
	private String username;
	private String content;
	private String createtime;
	/**
	 * forward, favour and reply are counts stored as text, so bumping one after a like or reply
	 * means parsing the string, adding, and writing it back.
	 */
	private String forward;
	private String favour;
	private String reply;
	private String address;
	private String shareId;
	private String code;
	private String name;
	/**
	 * Starts at 0, so an entry whose score was never set cannot be told apart from one scored 0.
	 */
	private int score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicList() {
		return picList;
	}

	public void setPicList(String picList) {
		this.picList = picList;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
