// Stand-in for the Baidu map SDK's MyLocationConfiguration: the settings of the my-location layer, kept as given.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final LocationMode mMode;
	private final boolean mEnableDirection;
	private final BitmapDescriptor mCustomMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		mMode = mode;
		mEnableDirection = enableDirection;
		mCustomMarker = customMarker;
	}

	public LocationMode getLocationMode() {
		return mMode;
	}

	public boolean isEnableDirection() {
		return mEnableDirection;
	}

	public BitmapDescriptor getCustomMarker() {
		return mCustomMarker;
	}
}
