// Stand-in for the Baidu map SDK's BitmapDescriptor: a map marker (nothing draws it).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
