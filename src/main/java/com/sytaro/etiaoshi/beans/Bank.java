/*
 * Serializable data holder that puts parameter-style fields (paracode, paraname, parastatus and
 * the rest) and bank account fields in one flat object. Each field has a plain getter and setter
 * that pass the value in or out without checks. The fields carry no access modifier, so classes in
 * the same package can read or write them directly and skip the setters.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

public class Bank implements Serializable {
	/**
	 * Kept at 1 so that adding fields stays compatible with instances already serialized. Changing
	 * a field's type would make those streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	int deposit;
	int editable;
	/**
	 * The image fields hold text only; nothing here loads or checks what they refer to.
	 */
	String gray_image;
	int id;
	String nomal_image;
	String note;
	int orderindex;
	int paracode;
	String paraname;
	String paranote;
	int parastatus;
	String parastatus_name;
	int paratype;
	int bank_accountid;
	String bank_username;
	/**
	 * The account number is a String, unlike the int bankcode and bank_accountid, so leading zeros
	 * and long digit runs survive unchanged; for example, "0012" stays "0012" instead of becoming
	 * 12.
	 */
	String bankaccount;
	int bankcode;
	String bankname;
	int bankstatus;
	public int getDeposit() {
		return deposit;
	}
	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}
	public int getEditable() {
		return editable;
	}
	public void setEditable(int editable) {
		this.editable = editable;
	}
	public String getGray_image() {
		return gray_image;
	}
	public void setGray_image(String gray_image) {
		this.gray_image = gray_image;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNomal_image() {
		return nomal_image;
	}
	public void setNomal_image(String nomal_image) {
		this.nomal_image = nomal_image;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getOrderindex() {
		return orderindex;
	}
	public void setOrderindex(int orderindex) {
		this.orderindex = orderindex;
	}
	public int getParacode() {
		return paracode;
	}
	public void setParacode(int paracode) {
		this.paracode = paracode;
	}
	public String getParaname() {
		return paraname;
	}
	public void setParaname(String paraname) {
		this.paraname = paraname;
	}
	public String getParanote() {
		return paranote;
	}
	public void setParanote(String paranote) {
		this.paranote = paranote;
	}
	public int getParastatus() {
		return parastatus;
	}
	public void setParastatus(int parastatus) {
		this.parastatus = parastatus;
	}
	public String getParastatus_name() {
		return parastatus_name;
	}
	public void setParastatus_name(String parastatus_name) {
		this.parastatus_name = parastatus_name;
	}
	public int getParatype() {
		return paratype;
	}
	public void setParatype(int paratype) {
		this.paratype = paratype;
	}
	public int getBank_accountid() {
		return bank_accountid;
	}
	public void setBank_accountid(int bank_accountid) {
		this.bank_accountid = bank_accountid;
	}
	public String getBank_username() {
		return bank_username;
	}
	public void setBank_username(String bank_username) {
		this.bank_username = bank_username;
	}
	public String getBankaccount() {
		return bankaccount;
	}
	public void setBankaccount(String bankaccount) {
		this.bankaccount = bankaccount;
	}
	public int getBankcode() {
		return bankcode;
	}
	public void setBankcode(int bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public int getBankstatus() {
		return bankstatus;
	}
	public void setBankstatus(int bankstatus) {
		this.bankstatus = bankstatus;
	}
	
	

}
