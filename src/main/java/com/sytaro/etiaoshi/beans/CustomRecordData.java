/*
 * Serializable record of one entry's time, amount and note, kept as the strings received, so any
 * sum or sort on them needs parsing by the caller.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 收支记录
 */
public class CustomRecordData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apply_time;
	private String change_amount;
	private String note;

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getChange_amount() {
		return change_amount;
	}

	public void setChange_amount(String change_amount) {
		this.change_amount = change_amount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
