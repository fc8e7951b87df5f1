/*
 * Serializable wrapper for one option name, paraname, which WorkPerenceAdapter shows as the row
 * text.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 工作经验选项
 */
public class WorkPerferenceData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paraname;

	public String getParaname() {
		return paraname;
	}

	public void setParaname(String paraname) {
		this.paraname = paraname;
	}
}
