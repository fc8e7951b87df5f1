// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes MapStatusUpdate objects.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, null);
	}

	public static MapStatusUpdate newLatLng(LatLng centre) {
		return new MapStatusUpdate(null, centre);
	}
}
