// Stand-in for the Baidu location SDK's BDLocation: one reported position with its address, city and district.
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final String mAddress;
	private final String mCity;
	private final String mDistrict;

	public BDLocation(double latitude, double longitude, String address,
			String city, String district) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mCity = city;
		mDistrict = district;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddress;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}
