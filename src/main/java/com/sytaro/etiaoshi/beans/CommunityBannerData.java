/*
 * Serializable holder of an int id, which is 0 until set, and a name string.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 社区板块
 */
public class CommunityBannerData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String comm_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getComm_name() {
		return comm_name;
	}

	public void setComm_name(String comm_name) {
		this.comm_name = comm_name;
	}
}
