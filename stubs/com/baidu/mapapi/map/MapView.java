// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout in place of the map renderer. It holds three
// children (a TextView showing the map's current centre "lat,lng" and two plain Views standing for the SDK's own
// controls, so removeViewAt(2) works) and hands out its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private TextView mCentreText;
	private BaiduMap mMap;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mCentreText = new TextView(context);
		mCentreText.setGravity(Gravity.CENTER);
		addView(mCentreText, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(new View(context), new LayoutParams(0, 0));
		addView(new View(context), new LayoutParams(0, 0));
		mMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** The text view that shows the current centre. */
	public TextView getCentreTextView() {
		return mCentreText;
	}

	void showCentre(LatLng centre) {
		mCentreText.setText(centre == null ? "" : centre.latitude + ","
				+ centre.longitude);
	}
}
