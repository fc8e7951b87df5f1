// Stand-in for the Baidu push SDK's PushManager: no push service is contacted; it keeps what it is given so a
// test can read it.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

	private static boolean sWorkStarted;
	private static int sLoginType;
	private static String sApiKey;
	private static final Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		sWorkStarted = true;
		sLoginType = loginType;
		sApiKey = apiKey;
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		synchronized (sBuilders) {
			sBuilders.put(id, builder);
		}
	}

	public static boolean isWorkStarted() {
		return sWorkStarted;
	}

	public static int getLoginType() {
		return sLoginType;
	}

	public static String getApiKey() {
		return sApiKey;
	}

	public static CustomPushNotificationBuilder getNotificationBuilder(int id) {
		synchronized (sBuilders) {
			return sBuilders.get(id);
		}
	}
}
