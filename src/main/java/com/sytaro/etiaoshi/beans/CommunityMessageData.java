/*
 * Serializable data holder for a community post: title, content, type and status codes with their
 * display names, counters, timestamps and an attachment list. Every field is private and reached
 * only through its getter and setter, which store and return values unchanged. Codes such as
 * msg_type and msg_status sit beside separate *_name fields, and nothing here keeps each pair
 * consistent, so code that updates one must also update the other.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 社区信息
 *
 */
public class CommunityMessageData implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The setter keeps the list it is passed, not a copy, and serialization writes
	 * each FileData element, so that class must be serializable.
	 */
	private List<FileData> affixList;
	/**
	 * 评论数
	 */
	private String comment_num;
	/**
	 * 发布时间
	 */
	private String commit_time;
	/**
	 * The id is a String here, while Bank and Brand use int ids, so ids from these classes cannot
	 * be compared without conversion.
	 */
	private String id;
	/**
	 * 所属社区名
	 */
	private String msg_comm_name;
	/**
	 * 所属社区id
	 */
	private String msg_commid;
	/**
	 * 详细内容
	 */
	private String msg_content;
	/**
	 * 工程师名称
	 */
	private String msg_eng_name;
	private String msg_engid;
	private String msg_status;
	private String msg_status_name;
	/**
	 * 标题
	 */
	private String msg_title;
	/**
	 * 信息类型
	 */
	private String msg_type;
	/**
	 * comment_num, view_num and zan_num are held as text, so adding or sorting them needs parsing
	 * first. A plain string sort puts "10" before "9".
	 */
	private String msg_type_name;
	private String msg_userid;
	/**
	 * Stored as raw text next to commit_time; no ordering between the two is checked.
	 */
	private String refresh_time;
	/**
	 * 查看数
	 */
	private String view_num;
	/**
	 * 赞
	 */
	private String zan_num;
	public List<FileData> getAffixList() {
		return affixList;
	}
	public void setAffixList(List<FileData> affixList) {
		this.affixList = affixList;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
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
	public String getMsg_comm_name() {
		return msg_comm_name;
	}
	public void setMsg_comm_name(String msg_comm_name) {
		this.msg_comm_name = msg_comm_name;
	}
	public String getMsg_commid() {
		return msg_commid;
	}
	public void setMsg_commid(String msg_commid) {
		this.msg_commid = msg_commid;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getMsg_eng_name() {
		return msg_eng_name;
	}
	public void setMsg_eng_name(String msg_eng_name) {
		this.msg_eng_name = msg_eng_name;
	}
	public String getMsg_engid() {
		return msg_engid;
	}
	public void setMsg_engid(String msg_engid) {
		this.msg_engid = msg_engid;
	}
	public String getMsg_status() {
		return msg_status;
	}
	public void setMsg_status(String msg_status) {
		this.msg_status = msg_status;
	}
	public String getMsg_status_name() {
		return msg_status_name;
	}
	public void setMsg_status_name(String msg_status_name) {
		this.msg_status_name = msg_status_name;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_type_name() {
		return msg_type_name;
	}
	public void setMsg_type_name(String msg_type_name) {
		this.msg_type_name = msg_type_name;
	}
	public String getMsg_userid() {
		return msg_userid;
	}
	public void setMsg_userid(String msg_userid) {
		this.msg_userid = msg_userid;
	}
	public String getRefresh_time() {
		return refresh_time;
	}
	public void setRefresh_time(String refresh_time) {
		this.refresh_time = refresh_time;
	}
	public String getView_num() {
		return view_num;
	}
	public void setView_num(String view_num) {
		this.view_num = view_num;
	}
	public String getZan_num() {
		return zan_num;
	}
	public void setZan_num(String zan_num) {
		this.zan_num = zan_num;
	}
}
