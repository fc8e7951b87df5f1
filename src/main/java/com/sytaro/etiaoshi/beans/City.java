/*
 * Serializable pair of a city id and a city name; both are strings and stay null until set.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 城市（本地地址库）
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
