/*
 * Serializable data holder for a system notice. It holds a theme and content, codes for status,
 * push target, push type and display area each paired with a *_name display field, and publisher
 * and creation details. Every field except isOpen is a String that starts null, and the accessors
 * pass values in and out without checks.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 系统消息
 *
 */
public class MessageData implements Serializable{
	/**
	 * Fixed serialization id: added fields stay compatible, changed field types do not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive flag that stays false until setOpen(true). Its accessors isOpen and setOpen form
	 * the bean property "open", not "isOpen", which matters to any tool that maps properties by
	 * name.
	 */
	private boolean isOpen;
	/**
	 * 发布时间
	 */
	private String create_time;
	/**
	 * 发布人
	 */
	private String eng_name;
	/**
	 * Kept next to eng_name. The two are set independently, so the name is not derived from this
	 * id.
	 */
	private String engid;
	private String id;
	private String news_content;
	/**
	 * 系统消息状态
	 */
	private String news_status;
	private String news_status_name;
	/**
	 * 推送对象
	 */
	private String push_obj;
	/**
	 * Display text for push_obj; like the other *_name fields, it is not derived from its code
	 * here.
	 */
	private String push_obj_name;
	/**
	 * 推送时间
	 */
	private String push_time;
	/**
	 * 推送类型
	 */
	private String push_type;
	private String push_type_name;
	/**
	 * 展示地
	 */
	private String show_area;
	/**
	 * show_area_name matches show_area only if the caller sets both.
	 */
	private String show_area_name;
	/**
	 * 主题
	 */
	private String theme;
	/**
	 * user_name and userid are set independently, and nothing here links them.
	 */
	private String user_name;
	private String userid;
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getEng_name() {
		return eng_name;
	}
	public void setEng_name(String eng_name) {
		this.eng_name = eng_name;
	}
	public String getEngid() {
		return engid;
	}
	public void setEngid(String engid) {
		this.engid = engid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNews_content() {
		return news_content;
	}
	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}
	public String getNews_status() {
		return news_status;
	}
	public void setNews_status(String news_status) {
		this.news_status = news_status;
	}
	public String getNews_status_name() {
		return news_status_name;
	}
	public void setNews_status_name(String news_status_name) {
		this.news_status_name = news_status_name;
	}
	public String getPush_obj() {
		return push_obj;
	}
	public void setPush_obj(String push_obj) {
		this.push_obj = push_obj;
	}
	public String getPush_obj_name() {
		return push_obj_name;
	}
	public void setPush_obj_name(String push_obj_name) {
		this.push_obj_name = push_obj_name;
	}
	public String getPush_time() {
		return push_time;
	}
	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}
	public String getPush_type() {
		return push_type;
	}
	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
	public String getPush_type_name() {
		return push_type_name;
	}
	public void setPush_type_name(String push_type_name) {
		this.push_type_name = push_type_name;
	}
	public String getShow_area() {
		return show_area;
	}
	public void setShow_area(String show_area) {
		this.show_area = show_area;
	}
	public String getShow_area_name() {
		return show_area_name;
	}
	public void setShow_area_name(String show_area_name) {
		this.show_area_name = show_area_name;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
