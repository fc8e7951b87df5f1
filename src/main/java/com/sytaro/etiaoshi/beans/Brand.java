/*
 * Serializable data holder for an advertising record: scalar ad fields plus a list of FileData
 * attachments, each reached through a plain getter and setter.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;
import java.util.List;

public class Brand implements Serializable 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * These fields are package-private, so same-package code can bypass the accessors. The int
     * fields read as 0 when they were never set.
     */
    int 		ad_amount;
    String 		ad_code;
    String 		ad_name;
    int 		ad_page;
    String 		ad_page_name;
    int 		ad_status;
    String 		ad_status_name;
    /**
     * Null until set. Serializing a Brand with a non-null list also writes each element, so the
     * list class and FileData must be serializable, or writeObject throws
     * NotSerializableException.
     */
    List<FileData> affixList;
    int 		commid;
    int 		id;
	public int getAd_amount() {
		return ad_amount;
	}
	public void setAd_amount(int ad_amount) {
		this.ad_amount = ad_amount;
	}
	public String getAd_code() {
		return ad_code;
	}
	public void setAd_code(String ad_code) {
		this.ad_code = ad_code;
	}
	public String getAd_name() {
		return ad_name;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public int getAd_page() {
		return ad_page;
	}
	public void setAd_page(int ad_page) {
		this.ad_page = ad_page;
	}
	public String getAd_page_name() {
		return ad_page_name;
	}
	public void setAd_page_name(String ad_page_name) {
		this.ad_page_name = ad_page_name;
	}
	public int getAd_status() {
		return ad_status;
	}
	public void setAd_status(int ad_status) {
		this.ad_status = ad_status;
	}
	public String getAd_status_name() {
		return ad_status_name;
	}
	public void setAd_status_name(String ad_status_name) {
		this.ad_status_name = ad_status_name;
	}
	public List<FileData> getAffixList() {
		return affixList;
	}
	/**
	 * Keeps the caller's list reference as is, so later changes to that list show through
	 * getAffixList.
	 */
	public void setAffixList(List<FileData> affixList) {
		this.affixList = affixList;
	}
	public int getCommid() {
		return commid;
	}
	public void setCommid(int commid) {
		this.commid = commid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
    
  
}
