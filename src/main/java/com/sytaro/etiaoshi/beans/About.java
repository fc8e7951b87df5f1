/*
 * Serializable holder for one text value, reached through a single getter and setter with no
 * checks.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 关于平台
 *
 */
public class About implements Serializable{
	private static final long serialVersionUID = 1L;

	String news_content;

	public String getNews_content() {
		return news_content;
	}

	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}
	
}
