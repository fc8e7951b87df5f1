/*
 * Serializable pair of a province id and a province name; both are strings and stay null until
 * set.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 省份（本地地址库）
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String provinceId;
	private String provinceName;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
