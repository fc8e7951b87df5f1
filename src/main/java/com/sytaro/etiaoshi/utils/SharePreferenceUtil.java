package com.sytaro.etiaoshi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One editor is reused for every write. Each setter commits synchronously before returning.
 */
public class SharePreferenceUtil {

	public final static String FIELNAME = "techeretiaoshi.xml";
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	/**
	 * edit() is taken once here, and the setters do the commits.
	 */
	@SuppressLint("CommitPrefEdits")
	public SharePreferenceUtil(Context context, String filelname) {
		// The file is chosen by the caller. FIELNAME is only a constant offered for that argument.
		sp = context.getSharedPreferences(filelname, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getPhoneNumber() {
		return sp.getString("phonenumber", "");
	}

	public void setPhoneNumber(String phonenumber) {
		editor.putString("phonenumber", phonenumber);
		editor.commit();
	}

	// 用户Id
	public String getUserId() {
		return sp.getString("userid", "");
	}

	public void setUserId(String userid) {
		editor.putString("userid", userid);
		editor.commit();
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public Integer getRecordTime() {
		return sp.getInt("recordtime", 0);
	}

	public void setRecordTime(Integer recordtime) {
		editor.putInt("recordtime", recordtime);
		editor.commit();
	}

	public void setGuideActivity(boolean status) {
		editor.putBoolean("status", status);
		editor.commit();
	}

	/**
	 * Stored under the generic key "status". The default false applies until setGuideActivity
	 * runs.
	 */
	public boolean getGuideActivity() {
		return sp.getBoolean("status", false);
	}

	public void setIsLogin(boolean islogin) {
		editor.putBoolean("islogin", islogin);
		editor.commit();
	}

	public boolean getIsLogin() {
		return sp.getBoolean("islogin", false);
	}
	
	// 清除当前用户所有信息
	public void clearAll() {
		// Clears every key in this file, including the guide flag, not only user data.
		editor.clear();
		editor.commit();
	}
}
