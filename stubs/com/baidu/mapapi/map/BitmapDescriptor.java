// Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable resource of a map marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public int getResourceId() {
		return mResourceId;
	}
}
