/*
 * Serializable wrapper for a single city name string.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 定位到的城市
 */
public class LocationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
