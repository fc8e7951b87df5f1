/*
 * Serializable record of countryId and countryName plus a cityId, all strings; nothing here checks
 * that cityId matches an existing City.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 区县（本地地址库）
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private String countryId;
	private String countryName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
