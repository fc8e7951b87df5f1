// Stand-in for the Baidu push demo's Utils: reads a meta-data value of the application's manifest.
package com.baidu.push.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/** The manifest meta-data value for key, or null when absent or unreadable. */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				Object value = info.metaData.get(key);
				return value == null ? null : String.valueOf(value);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
