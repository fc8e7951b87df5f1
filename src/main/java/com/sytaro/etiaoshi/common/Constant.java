/*
 * Holds app-wide values as static fields: storage paths built under external storage, request
 * codes for the edit screens, broadcast action strings, and mutable globals for the signed-in
 * user, screen size and last known location that other classes assign and read.
 */
package com.sytaro.etiaoshi.common;

import android.os.Environment;

import java.io.File;

//常量类
public class Constant {

	/**
	 * Resolved once when the class is first loaded. The cache folders are appended to it, giving
	 * for example SD_PATH + "/etiaoshi/cache/images/" for images. Nothing here creates these
	 * folders.
	 */
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String BASE_PATH = SD_PATH + "/etiaoshi/";
	public static final String BASE_IMAGE_CACHE = BASE_PATH
			+ "cache/images/";
	public static final String BASE_VOICE_CACHE = BASE_PATH
			+ "cache/voices/";
	public static final String BASE_VIDEO_CACHE = BASE_PATH
			+ "cache/videos/";

	// 存储标识
	public static String USER_ID;
	public static String USER_TOKEN;

	public static final int CROPPIC = 1000;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	// 图片缓存相关
	public static final String PICTURE_TMP_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "camofilme";
	// 跳转编辑类型
	public static final int INPUTUSERNAME = 100;
	public static final int INPUTPHOENUMBER = 200;
	public static final int INPUTGOODAT = 300;
	public static final int INPUTSERVICEAREA = 400;
	public static final int INPUTWORKPERENCE = 500;
	public static final int INPUTIDCARD = 600;
	// 地址开放信息
	public static double CURRENT_LONGITUDE = 0;
	public static double CURRENT_LATITUDE = 0;
	public static String CURRENT_ADDRESS = "";
	public static String CURRENT_DISTRICT = "";
	public static String CURRENT_CITY="";
	// 广播Action
	public static String SELECT_SERVICEAREA="selectservicearea.action";
	public static String UPDATE_MESSAGELIST="updatemessagelist.action";
	
	public static String CLOSE_ANIMATION="closeanimation.action";
	
	
	public static String OPEN_DIALOG_SERVER="opendialog.action";
  
}
