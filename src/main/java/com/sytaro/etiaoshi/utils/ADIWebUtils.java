/*
 * Static helpers whose only shared state is the ProgressDialog in mDialog: showDialog closes any
 * open one before showing a new one, and closeDialog dismisses it and forgets it. The rest are
 * stateless checks, calendar reads, the crop output Uri and a synchronized id builder that pairs a
 * millisecond timestamp with a wrapping counter.
 */
package com.sytaro.etiaoshi.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.sytaro.etiaoshi.common.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers: toast, the shared progress dialog, empty checks, dates, ids.
 */
public class ADIWebUtils {

	private static final String TAG = "ADIWebUtils";
	// 应用包名（DBUtil 在任何 Context 之前就需要）
	private static final String PACKAGE_NAME = "com.sytaro.etiaoshi";
	private static ProgressDialog mDialog;
	private static int mIdCounter;

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 显示进度框，先关闭已有的 */
	public static void showDialog(Context context, String msg) {
		// Closing before the null check means a call with a null context still removes the old
		// dialog.
		closeDialog();
		if (context == null) {
			return;
		}
		try {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage(msg);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} catch (Exception e) {
			Log.e(TAG, "showDialog failed", e);
			mDialog = null;
		}
	}

	public static void closeDialog() {
		if (mDialog == null) {
			return;
		}
		try {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			Log.e(TAG, "closeDialog failed", e);
		}
		// Cleared even when dismiss threw, so the next showDialog starts fresh.
		mDialog = null;
	}

	/** null 或空白 */
	public static boolean isNvl(String str) {
		// A string of spaces counts as empty because of trim.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNvl(String[] array) {
		return array == null || array.length == 0;
	}

	public static String nvl(String str) {
		return str == null ? "" : str;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 月份从 0 开始（Calendar.MONTH） */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isPhone(String phone) {
		return phone != null && TempUtils.isPhoneNum(phone.trim());
	}

	public static String getPackageName() {
		return PACKAGE_NAME;
	}

	/** 裁剪图片的输出位置 */
	public static Uri getOutImgUri() {
		File dir = new File(Constant.PICTURE_TMP_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return Uri.fromFile(new File(dir, "crop_image.jpg"));
	}

	/** 按时间生成的唯一编号：yyyyMMddHHmmssSSS + 3 位序号 */
	public static synchronized String getMID() {
		// Wraps from 999 to 0, so ids made in one millisecond repeat only after a thousand calls;
		// a counter of 42 adds 042 after the 17 time digits.
		mIdCounter = (mIdCounter + 1) % 1000;
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%03d", mIdCounter);
	}
}
