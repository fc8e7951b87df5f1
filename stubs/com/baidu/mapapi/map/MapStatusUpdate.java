// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status (a whole new status, or a new
// centre keeping the current zoom), made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final MapStatus mStatus;
	private final LatLng mCentre;

	MapStatusUpdate(MapStatus status, LatLng centre) {
		mStatus = status;
		mCentre = centre;
	}

	MapStatus applyTo(MapStatus current) {
		if (mStatus != null) {
			return mStatus;
		}
		float zoom = current == null ? MapStatus.DEFAULT_ZOOM : current.getZoom();
		return new MapStatus(mCentre, zoom);
	}
}
