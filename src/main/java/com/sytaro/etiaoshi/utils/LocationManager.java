/*
 * Holds one Baidu LocationClient, created with the listener registered on the first getLocation
 * call; later calls start a stopped client or ask a running one for a new fix.
 */
package com.sytaro.etiaoshi.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Starts the Baidu location client for one listener and stops it again.
 */
public class LocationManager {

	private final Context mContext;
	private final BDLocationListener mListener;
	private LocationClient mLocationClient;

	public LocationManager(Context context, BDLocationListener listener) {
		mContext = context;
		mListener = listener;
	}

	/** 开始定位 */
	public void getLocation() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext);
			mLocationClient.registerLocationListener(mListener);
		}
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	public void stopLocationClient() {
		// stop keeps the client object, so the next getLocation restarts it without registering
		// the listener a second time.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
}
