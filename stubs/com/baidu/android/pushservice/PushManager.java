// Stand-in for the Baidu push SDK's PushManager: no push service is contacted; it keeps whether work was started
// so a test can read it.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean sWorkStarted;

	public static void startWork(Context context, int loginType, String apiKey) {
		sWorkStarted = true;
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
	}

	public static boolean isWorkStarted() {
		return sWorkStarted;
	}
}
