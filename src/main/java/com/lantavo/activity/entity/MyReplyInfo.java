/*
 * Plain mutable holder with no logic; every field is a string and starts null, including time,
 * which is kept as received and not parsed.
 */
package com.lantavo.activity.entity;

/**
 * A comment of mine, or a reply to me, on a review: who wrote it (name, head picture), its text and
 * time, the text it answers and that text's author, and the review's id.
 */
public class MyReplyInfo {
	/**
	 * The only field that links the comment back to its review; the other fields are display text.
	 */
	private String shareId;
	private String userName;
	private String head;
	private String content;
	private String time;
	/**
	 * replyContent and replyUserName describe the text being answered; they stay null when a
	 * caller does not set them, so views that show them must allow for null.
	 */
	private String replyContent;
	private String replyUserName;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
}
