/*
 * Serializable bean with plain getters and setters for one task form: project, address, service
 * time range, contact, amounts, type codes with their names, brand, note and a second name and
 * phone pair. No field is validated here, and none is derived from another.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 订单的任务单
 */
public class TaskFormData implements Serializable {

	/**
	 * Because the UID is fixed at 1L, adding fields keeps older serialized forms readable, and any
	 * new field is read back with its default value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a String, so it must be compared with equals rather than ==.
	 */
	private String id;
	/**
	 * This is the only numeric field, and it defaults to 0 when never set, while every String
	 * field defaults to null.
	 */
	private int task_type;
	private String project_name;
	private String address;
	/**
	 * Begin and end times are plain strings, and nothing checks that one comes before the other.
	 */
	private String service_begin_time;
	private String service_end_time;
	private String contact_name;
	private String contact_tel;
	/**
	 * project_total, subprice and reward are strings, so any arithmetic on them needs parsing and
	 * must handle null or non-numeric text.
	 */
	private String project_total;
	private String subprice;
	private String reward;
	/**
	 * Each *_new field sits next to a matching *_name field, and setting one never updates the
	 * other.
	 */
	private String halltype_new;
	private String halltype_name;
	private String service_type_new;
	private String service_type_name;
	private String device_new;
	private String brand_name;
	private String note;
	/**
	 * These are kept separately from contact_name and contact_tel.
	 */
	private String fac_name;
	private String fac_tel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTask_type() {
		return task_type;
	}

	public void setTask_type(int task_type) {
		this.task_type = task_type;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getService_begin_time() {
		return service_begin_time;
	}

	public void setService_begin_time(String service_begin_time) {
		this.service_begin_time = service_begin_time;
	}

	public String getService_end_time() {
		return service_end_time;
	}

	public void setService_end_time(String service_end_time) {
		this.service_end_time = service_end_time;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getProject_total() {
		return project_total;
	}

	public void setProject_total(String project_total) {
		this.project_total = project_total;
	}

	public String getSubprice() {
		return subprice;
	}

	public void setSubprice(String subprice) {
		this.subprice = subprice;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getHalltype_new() {
		return halltype_new;
	}

	public void setHalltype_new(String halltype_new) {
		this.halltype_new = halltype_new;
	}

	public String getHalltype_name() {
		return halltype_name;
	}

	public void setHalltype_name(String halltype_name) {
		this.halltype_name = halltype_name;
	}

	public String getService_type_new() {
		return service_type_new;
	}

	public void setService_type_new(String service_type_new) {
		this.service_type_new = service_type_new;
	}

	public String getService_type_name() {
		return service_type_name;
	}

	public void setService_type_name(String service_type_name) {
		this.service_type_name = service_type_name;
	}

	public String getDevice_new() {
		return device_new;
	}

	public void setDevice_new(String device_new) {
		this.device_new = device_new;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFac_name() {
		return fac_name;
	}

	public void setFac_name(String fac_name) {
		this.fac_name = fac_name;
	}

	public String getFac_tel() {
		return fac_tel;
	}

	public void setFac_tel(String fac_tel) {
		this.fac_tel = fac_tel;
	}
}
