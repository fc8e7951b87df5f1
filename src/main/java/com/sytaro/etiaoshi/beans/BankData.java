/*
 * Serializable holder of a bank name and an account number; both are strings and stay null until
 * set.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class BankData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankname;
	private String bankaccount;

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankaccount() {
		return bankaccount;
	}

	public void setBankaccount(String bankaccount) {
		this.bankaccount = bankaccount;
	}
}
