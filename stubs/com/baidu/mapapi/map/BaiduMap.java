// Stand-in for the Baidu map SDK's BaiduMap: keeps what it is given (buildings flag, map status, my-location
// layer settings and data) and shows the centre of the map status on its MapView.
package com.baidu.mapapi.map;

public class BaiduMap {

	private final MapView mMapView;
	private boolean mBuildingsEnabled;
	private MapStatus mMapStatus;
	private boolean mMyLocationEnabled;
	private MyLocationConfiguration mLocationConfiguration;
	private MyLocationData mLocationData;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setBuildingsEnabled(boolean enabled) {
		mBuildingsEnabled = enabled;
	}

	public boolean isBuildingsEnabled() {
		return mBuildingsEnabled;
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
		mMyLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getMyLocationConfiguration() {
		return mLocationConfiguration;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}
}
