/*
 * Serializable data holder for a reply record with eight String fields. Each field is read and
 * written only through its own getter and setter, with no validation and no defaults. Every field,
 * including id and commit_time, starts null until it is set, so readers must handle null.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 社区信息回复内容
 *
 */
public class AnswerMsgData implements Serializable{
	/**
	 * The serialization id is fixed at 1. Streams written before fields are added still
	 * deserialize, and the new fields come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 详细内容
	 */
	private String ans_content;
	private String ans_engid;
	private String ans_msgid;
	private String ans_status;
	private String ans_userid;
	/**
	 * Held as raw text; no time format is parsed or enforced here.
	 */
	private String commit_time;
	private String id;
	private String ans_user_name;
	
	
	public String getAns_user_name() {
		return ans_user_name;
	}
	public void setAns_user_name(String ans_user_name) {
		this.ans_user_name = ans_user_name;
	}
	public String getAns_content() {
		return ans_content;
	}
	public void setAns_content(String ans_content) {
		this.ans_content = ans_content;
	}
	public String getAns_engid() {
		return ans_engid;
	}
	public void setAns_engid(String ans_engid) {
		this.ans_engid = ans_engid;
	}
	public String getAns_msgid() {
		return ans_msgid;
	}
	public void setAns_msgid(String ans_msgid) {
		this.ans_msgid = ans_msgid;
	}
	public String getAns_status() {
		return ans_status;
	}
	public void setAns_status(String ans_status) {
		this.ans_status = ans_status;
	}
	public String getAns_userid() {
		return ans_userid;
	}
	public void setAns_userid(String ans_userid) {
		this.ans_userid = ans_userid;
	}
	public String getCommit_time() {
		return commit_time;
	}
	public void setCommit_time(String commit_time) {
		this.commit_time = commit_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
