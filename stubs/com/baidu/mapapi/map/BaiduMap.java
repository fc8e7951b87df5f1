// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and shows its centre on its MapView; the
// buildings flag and the my-location layer are taken and dropped.
package com.baidu.mapapi.map;

public class BaiduMap {

	private final MapView mMapView;
	private MapStatus mMapStatus;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setBuildingsEnabled(boolean enabled) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		mMapStatus = update.applyTo(mMapStatus);
		mMapView.showCentre(mMapStatus.getTarget());
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
