package com.sytaro.etiaoshi.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

	/**
	 * Setting Debug to false silences every call. Empty messages are dropped, and an empty tag
	 * becomes "devuser" framed by "======".
	 */
	public static boolean Debug = true;

	public static void e(String tag, String msg) { 

		if(Debug && !TextUtils.isEmpty(msg)){ 

			if(TextUtils.isEmpty(tag)){
				tag = "devuser";
			} 

			Log.e("======" + tag + "======", msg);
		}
	}
}
