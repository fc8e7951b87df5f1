/*
 * Serializable wrapper for a single question string.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 帮助问题
 */
public class Help implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
