// Stand-in for the Baidu map SDK's MyLocationConfiguration: the settings of the my-location layer (nothing draws it).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
	}
}
