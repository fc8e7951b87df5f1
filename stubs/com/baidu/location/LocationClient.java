// Stand-in for the Baidu location SDK's LocationClient, acting as the device: it reports the position a setting
// gives (JVM system properties location.latitude, location.longitude, location.address, location.city,
// location.district; default: central Shanghai) to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final double DEFAULT_LATITUDE = 31.2304;
	public static final double DEFAULT_LONGITUDE = 121.4737;
	public static final String DEFAULT_ADDRESS = "上海市黄浦区人民大道200号";
	public static final String DEFAULT_CITY = "上海市";
	public static final String DEFAULT_DISTRICT = "黄浦区";

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void start() {
		mStarted = true;
		report();
	}

	/** Reports the position again; 0 when a report is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		report();
		return 0;
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	private void report() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = currentLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** The position the setting gives. */
	public static BDLocation currentLocation() {
		return new BDLocation(number("location.latitude", DEFAULT_LATITUDE),
				number("location.longitude", DEFAULT_LONGITUDE),
				System.getProperty("location.address", DEFAULT_ADDRESS),
				System.getProperty("location.city", DEFAULT_CITY),
				System.getProperty("location.district", DEFAULT_DISTRICT));
	}

	private static double number(String key, double fallback) {
		String value = System.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
