/*
 * Serializable data holder for a work order. It gathers order, payment, engineer, evaluation and
 * scheduling details, plus an attachment list, a nested TaskFormData and two flags. Almost every
 * value, including amounts, counts, ratings and times, is a String, so the class does no parsing,
 * arithmetic or validation; each setter stores its argument and each getter returns it. Status and
 * type codes sit next to separate *_note or *_name fields, which callers must update together.
 * Serializing an instance also serializes the list elements and the task form, so those classes
 * must be serializable too.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 工单信息
 *
 */
public class OrderInfoData implements Serializable{
	/**
	 * Kept at 1 so orders serialized earlier still read back after fields are added; changing a
	 * field's type would break reading them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 详细内容
	 */
	private String eva_content;
	/**
	 * Null until set; the setter keeps the caller's list reference instead of copying it.
	 */
	private List<FileData> affixList;
	/**
	 * 下单人手机号
	 */
	private String cellphone;
	/**
	 * 服务竞争数
	 */
	private String competition_num;
	/**
	 * Held apart from engineer_name, engineer_cellphone and engineer_weixin; nothing here keeps
	 * these consistent with one another.
	 */
	private String engineer;
	/**
	 * 服务工程师手机
	 */
	private String engineer_cellphone;
	/**
	 * 服务工程师名称
	 */
	private String engineer_name;
	private String engineer_weixin;
	/**
	 * 态度
	 */
	private String eva_attitude;
	/**
	 * 综合评价
	 */
	private String eva_combine;
	/**
	 * 质量
	 */
	private String eva_quality;
	/**
	 * 速度
	 */
	private String eva_speed;
	/**
	 * 评价状态
	 */
	private String eva_status;
	/**
	 * Display text paired with eva_status; the two agree only if both are set.
	 */
	private String eva_status_name;
	/**
	 * 评价时间
	 */
	private String eva_time;
	private String id;
	/**
	 * 工单地址
	 */
	private String order_address;
	/**
	 * 金额
	 */
	private String order_amount;
	/**
	 * Separate from id. Both are plain text, and neither is checked for uniqueness here.
	 */
	private String order_number;
	/**
	 * 工单状态
	 */
	private String order_status;
	/**
	 * order_status_note, order_type_note and pay_status_note match their codes only as far as
	 * callers set them together.
	 */
	private String order_status_note;
	/**
	 * 报单时间
	 */
	private String order_time;
	/**
	 * 工单类型
	 */
	private String order_type;
	private String order_type_note;
	/**
	 * Set independently of username and cellphone.
	 */
	private String order_userid;
	/**
	 * 支付状态
	 */
	private String pay_status;
	private String pay_status_note;
	/**
	 * 支付时间
	 */
	private String pay_time;
	/**
	 * 计划执行开始时间
	 */
	private String plan_begin_time;
	/**
	 * 计划执行结束时间
	 */
	private String plan_end_time;
	/**
	 * 满意度
	 */
	private String satisfaction;
	/**
	 * 剩余时间
	 */
	private String surplus_days;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 任务
	 */
	private TaskFormData taskForm;
	/**
	 * 是否已签到
	 */
	private boolean isSignln = false;
	/**
	 * 是否可以补单
	 */
	private boolean isCan = false;
	/**
	 * Companion text to the isSignln flag. Nothing here derives one from the other, so a caller
	 * may see isSignln true while signlnNum is null.
	 */
	private String signlnNum;
	
	
	public String getEva_content() {
		return eva_content;
	}
	public void setEva_content(String eva_content) {
		this.eva_content = eva_content;
	}
	public List<FileData> getAffixList() {
		return affixList;
	}
	public void setAffixList(List<FileData> affixList) {
		this.affixList = affixList;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public String getCompetition_num() {
		return competition_num;
	}
	public void setCompetition_num(String competition_num) {
		this.competition_num = competition_num;
	}
	public String getEngineer() {
		return engineer;
	}
	public void setEngineer(String engineer) {
		this.engineer = engineer;
	}
	public String getEngineer_cellphone() {
		return engineer_cellphone;
	}
	public void setEngineer_cellphone(String engineer_cellphone) {
		this.engineer_cellphone = engineer_cellphone;
	}
	public String getEngineer_name() {
		return engineer_name;
	}
	public void setEngineer_name(String engineer_name) {
		this.engineer_name = engineer_name;
	}
	public String getEngineer_weixin() {
		return engineer_weixin;
	}
	public void setEngineer_weixin(String engineer_weixin) {
		this.engineer_weixin = engineer_weixin;
	}
	public String getEva_attitude() {
		return eva_attitude;
	}
	public void setEva_attitude(String eva_attitude) {
		this.eva_attitude = eva_attitude;
	}
	public String getEva_combine() {
		return eva_combine;
	}
	public void setEva_combine(String eva_combine) {
		this.eva_combine = eva_combine;
	}
	public String getEva_quality() {
		return eva_quality;
	}
	public void setEva_quality(String eva_quality) {
		this.eva_quality = eva_quality;
	}
	public String getEva_speed() {
		return eva_speed;
	}
	public void setEva_speed(String eva_speed) {
		this.eva_speed = eva_speed;
	}
	public String getEva_status() {
		return eva_status;
	}
	public void setEva_status(String eva_status) {
		this.eva_status = eva_status;
	}
	public String getEva_status_name() {
		return eva_status_name;
	}
	public void setEva_status_name(String eva_status_name) {
		this.eva_status_name = eva_status_name;
	}
	public String getEva_time() {
		return eva_time;
	}
	public void setEva_time(String eva_time) {
		this.eva_time = eva_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_address() {
		return order_address;
	}
	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}
	/**
	 * The amount is text, so a caller who needs a number must parse it and handle null, blank or
	 * malformed values. For example, new BigDecimal("12.50") works, but new BigDecimal("") throws
	 * NumberFormatException.
	 */
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_status_note() {
		return order_status_note;
	}
	public void setOrder_status_note(String order_status_note) {
		this.order_status_note = order_status_note;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_type_note() {
		return order_type_note;
	}
	public void setOrder_type_note(String order_type_note) {
		this.order_type_note = order_type_note;
	}
	public String getOrder_userid() {
		return order_userid;
	}
	public void setOrder_userid(String order_userid) {
		this.order_userid = order_userid;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getPay_status_note() {
		return pay_status_note;
	}
	public void setPay_status_note(String pay_status_note) {
		this.pay_status_note = pay_status_note;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	/**
	 * Plan begin and end times are stored as given; nothing checks that the begin time comes
	 * before the end time.
	 */
	public String getPlan_begin_time() {
		return plan_begin_time;
	}
	public void setPlan_begin_time(String plan_begin_time) {
		this.plan_begin_time = plan_begin_time;
	}
	public String getPlan_end_time() {
		return plan_end_time;
	}
	public void setPlan_end_time(String plan_end_time) {
		this.plan_end_time = plan_end_time;
	}
	public String getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}
	/**
	 * surplus_days is text too, so compare it numerically after parsing; as strings, "10" sorts
	 * before "9".
	 */
	public String getSurplus_days() {
		return surplus_days;
	}
	public void setSurplus_days(String surplus_days) {
		this.surplus_days = surplus_days;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * Returns the stored TaskFormData reference, not a copy, so changes made through it affect
	 * this order.
	 */
	public TaskFormData getTaskForm() {
		return taskForm;
	}
	public void setTaskForm(TaskFormData taskForm) {
		this.taskForm = taskForm;
	}
	/**
	 * Because the field is a primitive boolean named isSignln, these accessors form the bean
	 * property "signln". A JavaBeans-based mapper looking for the key "isSignln" would find no
	 * matching setter.
	 */
	public boolean isSignln() {
		return isSignln;
	}
	public void setSignln(boolean isSignln) {
		this.isSignln = isSignln;
	}
	/**
	 * Same naming pattern: isCan() and setCan() expose the property "can", and the field starts
	 * false as initialized above.
	 */
	public boolean isCan() {
		return isCan;
	}
	public void setCan(boolean isCan) {
		this.isCan = isCan;
	}
	public String getSignlnNum() {
		return signlnNum;
	}
	public void setSignlnNum(String signlnNum) {
		this.signlnNum = signlnNum;
	}
}
