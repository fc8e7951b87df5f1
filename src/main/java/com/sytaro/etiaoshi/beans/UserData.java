/*
 * Holds one engineer's profile as plain, serializable data. Every field is a String with a
 * matching getter and setter, and no method checks, converts or links values. Fields that come in
 * pairs with an _name partner (workarea, workyear, eng_type, eng_ranks, expert and worktype) are
 * stored separately, so a caller that changes one must set the other itself. A getter returns null
 * until its setter has run.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

public class UserData implements Serializable {

	/**
	 * Fixed at 1 so Java serialization can read instances written by an earlier build as long as
	 * the field layout stays compatible. Changing it makes previously serialized objects fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as null. None is final and no access is synchronized, so an instance can
	 * be changed by any code holding it and is not coordinated across threads.
	 */
	private String id;
	private String idcard;
	private String identification; // 认证
	private String workarea; // 所在地
	private String workarea_name; // 所在地
	private String workyear; // 工作经验
	private String workyear_name; // 工作经验
	private String arrive_hour;
	private String birthdate;

	private String company; // 公司名称
	private String contact_tel; // 公司电话
	private String corporation;
	private String deposit; // 保证金

	private String eng_address; // 邮寄地址
	private String eng_cellphone;
	/**
	 * Times and dates such as the login time, register time and birthdate are kept as text with no
	 * parsing, so their format is whatever the setter was given.
	 */
	private String eng_latest_login_time;
	/**
	 * This field is not transient, so it is written out with the rest of the object whenever the
	 * instance is serialized.
	 */
	private String eng_password; // 登录密码

	private String eng_ranks;
	private String eng_ranks_name;
	private String eng_register_time;
	private String eng_status;
	private String eng_status_note;
	private String eng_type; // 工程师类别 公司员工与个人工程师
	private String eng_type_name; // 工程师类别 公司员工与个人工程师
	private String eng_username; // 登录账号
	/**
	 * Scores and counts such as eva_point, satisfaction_radio, service_num and points are kept as
	 * text. Any conversion to numbers, and the handling of null or non-numeric values, is left to
	 * the caller.
	 */
	private String eva_point;

	private String experience;
	private String expert; // 档次；
	private String expert_name; // 档次；

	private String realname; // 真实姓名
	private String satisfaction_radio;
	private String service_num;

	private String sex; // 性别
	/**
	 * Like eng_password, this field is not transient, so serializing the object carries it along.
	 */
	private String token;

	private String weixin;

	private String worktype; // 专长 类别
	private String worktype_name; // 专长 类别
	private String head_path;
	private String points;

	/**
	 * Accessor names match the field names exactly, underscores included, so JavaBean
	 * introspection sees properties such as head_path rather than camel-case names.
	 */
	public String getHead_path() {
		return head_path;
	}

	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}

	public String getArrive_hour() {
		return arrive_hour;
	}

	public void setArrive_hour(String arrive_hour) {
		this.arrive_hour = arrive_hour;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getCorporation() {
		return corporation;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getEng_address() {
		return eng_address;
	}

	public void setEng_address(String eng_address) {
		this.eng_address = eng_address;
	}

	public String getEng_cellphone() {
		return eng_cellphone;
	}

	public void setEng_cellphone(String eng_cellphone) {
		this.eng_cellphone = eng_cellphone;
	}

	public String getEng_latest_login_time() {
		return eng_latest_login_time;
	}

	public void setEng_latest_login_time(String eng_latest_login_time) {
		this.eng_latest_login_time = eng_latest_login_time;
	}

	public String getEng_password() {
		return eng_password;
	}

	public void setEng_password(String eng_password) {
		this.eng_password = eng_password;
	}

	public String getEng_ranks() {
		return eng_ranks;
	}

	public void setEng_ranks(String eng_ranks) {
		this.eng_ranks = eng_ranks;
	}

	public String getEng_ranks_name() {
		return eng_ranks_name;
	}

	public void setEng_ranks_name(String eng_ranks_name) {
		this.eng_ranks_name = eng_ranks_name;
	}

	public String getEng_register_time() {
		return eng_register_time;
	}

	public void setEng_register_time(String eng_register_time) {
		this.eng_register_time = eng_register_time;
	}

	public String getEng_status() {
		return eng_status;
	}

	public void setEng_status(String eng_status) {
		this.eng_status = eng_status;
	}

	public String getEng_status_note() {
		return eng_status_note;
	}

	public void setEng_status_note(String eng_status_note) {
		this.eng_status_note = eng_status_note;
	}

	public String getEng_type() {
		return eng_type;
	}

	public void setEng_type(String eng_type) {
		this.eng_type = eng_type;
	}

	public String getEng_type_name() {
		return eng_type_name;
	}

	public void setEng_type_name(String eng_type_name) {
		this.eng_type_name = eng_type_name;
	}

	public String getEng_username() {
		return eng_username;
	}

	public void setEng_username(String eng_username) {
		this.eng_username = eng_username;
	}

	public String getEva_point() {
		return eva_point;
	}

	public void setEva_point(String eva_point) {
		this.eva_point = eva_point;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExpert() {
		return expert;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters store the value exactly as given, including null or an empty string, with no
	 * trimming.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSatisfaction_radio() {
		return satisfaction_radio;
	}

	public void setSatisfaction_radio(String satisfaction_radio) {
		this.satisfaction_radio = satisfaction_radio;
	}

	public String getService_num() {
		return service_num;
	}

	public void setService_num(String service_num) {
		this.service_num = service_num;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Any string is accepted here; no set of allowed values is checked.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWorkarea() {
		return workarea;
	}

	public void setWorkarea(String workarea) {
		this.workarea = workarea;
	}

	public String getWorkarea_name() {
		return workarea_name;
	}

	public void setWorkarea_name(String workarea_name) {
		this.workarea_name = workarea_name;
	}

	public String getWorktype() {
		return worktype;
	}

	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}

	public String getWorktype_name() {
		return worktype_name;
	}

	public void setWorktype_name(String worktype_name) {
		this.worktype_name = worktype_name;
	}

	public String getWorkyear() {
		return workyear;
	}

	public void setWorkyear(String workyear) {
		this.workyear = workyear;
	}

	public String getWorkyear_name() {
		return workyear_name;
	}

	public void setWorkyear_name(String workyear_name) {
		this.workyear_name = workyear_name;
	}
}
