/*
 * Started service that requests the device position and, on each fix, copies latitude, longitude,
 * address, district and city into Constant's static fields and adds the city name through
 * LocationCityDao. onStartCommand builds the LocationManager with this service as the listener,
 * starts the request, then creates the DAO that onReceiveLocation writes to. onDestroy stops the
 * location client.
 */
package com.sytaro.etiaoshi.locationservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sytaro.etiaoshi.beans.LocationData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.dbhelper.LocationCityDao;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.LocationManager;

public class LocationService extends Service implements BDLocationListener{

	
	private LocationManager locationManager;
	private LocationData data = new LocationData();
	private LocationCityDao loactionDao;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is used only through start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command creates a new manager and a new DAO.
		locationManager = new LocationManager(getApplicationContext(), this);
		locationManager.getLocation();
		loactionDao = new LocationCityDao(this);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Log.e("=======service=======", "==关闭服务==");
		super.onDestroy();
		if (locationManager != null) {
			locationManager.stopLocationClient();
		}
		
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes are ignored, so the Constant fields keep their last values.
		if (location != null) {
			Constant.CURRENT_LATITUDE = location.getLatitude();
			Constant.CURRENT_LONGITUDE = location.getLongitude();
			Log.e("yjz", location.getLatitude()+"----"+location.getLongitude()+"--"+location.getAddrStr()+"--"+location.getDistrict()+"--"+location.getCity());
			Constant.CURRENT_ADDRESS = ADIWebUtils.nvl(location.getAddrStr());
			Constant.CURRENT_DISTRICT = ADIWebUtils.nvl(location.getDistrict());
			Constant.CURRENT_CITY = ADIWebUtils.nvl(location.getCity());
			// The same LocationData object is reused for every fix, and only its city name is set
			// before each add.
			data.setCityName(Constant.CURRENT_CITY);
			loactionDao.add(data);
		}
	}

}
