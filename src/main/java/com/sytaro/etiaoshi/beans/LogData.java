/*
 * Serializable data holder for a reported service exception entry. It holds a theme, content,
 * status and attitude codes with their display names, the related order id and a report time.
 * Every field is private, starts null and passes through its getter and setter unchanged.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 服务异常列表
 *
 */
public class LogData implements Serializable{
	/**
	 * Fixed at 1 so serialized forms stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 上报时间
	 */
	private String commit_time;
	private String id;
	/**
	 * Refers to an order by its id as text; nothing here checks that the order exists.
	 */
	private String log_orderid;
	/**
	 * 日志状态
	 */
	private String log_status;
	/**
	 * Display text paired with log_status. The two are set independently, so they can disagree if
	 * only one is updated.
	 */
	private String log_status_name;
	private String log_theme;
	/**
	 * 详细内容
	 */
	private String logcontent;
	/**
	 * 紧急程度
	 */
	private String surplus_days;
	/**
	 * 用户态度
	 */
	private String user_attitude;
	/**
	 * Display text for user_attitude, set separately from the code it describes.
	 */
	private String user_attitude_name;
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
	public String getLog_orderid() {
		return log_orderid;
	}
	public void setLog_orderid(String log_orderid) {
		this.log_orderid = log_orderid;
	}
	public String getLog_status() {
		return log_status;
	}
	public void setLog_status(String log_status) {
		this.log_status = log_status;
	}
	public String getLog_status_name() {
		return log_status_name;
	}
	public void setLog_status_name(String log_status_name) {
		this.log_status_name = log_status_name;
	}
	public String getLog_theme() {
		return log_theme;
	}
	public void setLog_theme(String log_theme) {
		this.log_theme = log_theme;
	}
	public String getLogcontent() {
		return logcontent;
	}
	public void setLogcontent(String logcontent) {
		this.logcontent = logcontent;
	}
	public String getSurplus_days() {
		return surplus_days;
	}
	public void setSurplus_days(String surplus_days) {
		this.surplus_days = surplus_days;
	}
	public String getUser_attitude() {
		return user_attitude;
	}
	public void setUser_attitude(String user_attitude) {
		this.user_attitude = user_attitude;
	}
	public String getUser_attitude_name() {
		return user_attitude_name;
	}
	public void setUser_attitude_name(String user_attitude_name) {
		this.user_attitude_name = user_attitude_name;
	}
}
