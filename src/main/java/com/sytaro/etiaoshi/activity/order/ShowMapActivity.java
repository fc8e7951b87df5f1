/*
 * Shows a Baidu map centred on the point held in Constant.CURRENT_LATITUDE and CURRENT_LONGITUDE
 * at zoom level 18. A location marker drawn from R.drawable.location_icon sits at the same point.
 * The position is read only once, in initView, so neither the marker nor the map follows later
 * changes to those constants.
 */
package com.sytaro.etiaoshi.activity.order;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.common.Constant;

/**
 * 地图信息显示界面
 *
 */
@ContentView(R.layout.activity_showmap)
public class ShowMapActivity extends BaseActivity {

	private BaiduMap mBaiduMap;
	@ViewInject(R.id.found_mapview)
	MapView mFoundMapView;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("附近");
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 获得地图对象
		mBaiduMap = mFoundMapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		// 移除地图控件的第三个子视图
		mFoundMapView.removeViewAt(2);
		// 当前位置经纬度
		LatLng cenpt = new LatLng(Constant.CURRENT_LATITUDE,
				Constant.CURRENT_LONGITUDE);
		// 设置地图状态
		MapStatus mapStatus = new MapStatus.Builder().target(cenpt)
				.zoom(18)
				.build();
		// 跟新地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
		// Applies the centre and the zoom in one step, without animation.
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// NORMAL mode draws the marker without moving the map when location data changes. The true
		// flag turns on direction display.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
						.fromResource(R.drawable.location_icon)));
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.latitude(Constant.CURRENT_LATITUDE)
				.longitude(Constant.CURRENT_LONGITUDE).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// 更新地图状态信息
		MapStatusUpdate latLngUpdate = MapStatusUpdateFactory
				.newLatLng(new LatLng(Constant.CURRENT_LATITUDE,
						Constant.CURRENT_LONGITUDE));
		// Animates to the point the map is already centred on, so the view stays on the marker.
		mBaiduMap.animateMapStatus(latLngUpdate);
	}
}
