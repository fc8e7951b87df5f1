// Stand-in for the Baidu map SDK's MapStatus: the map's centre and zoom level, built with MapStatus.Builder.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public static final float DEFAULT_ZOOM = 12f;

	private final LatLng mTarget;
	private final float mZoom;

	MapStatus(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}

	public LatLng getTarget() {
		return mTarget;
	}

	public float getZoom() {
		return mZoom;
	}

	public static class Builder {

		private LatLng mTarget;
		private float mZoom = DEFAULT_ZOOM;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mTarget, mZoom);
		}
	}
}
