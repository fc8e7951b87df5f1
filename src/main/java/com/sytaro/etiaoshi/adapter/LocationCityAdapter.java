/*
 * Binds an ArrayList of LocationData to grid cells inflated from
 * activity_servicearea_gridview_item, each showing one city name. setData stores the list,
 * getCount treats a null list as empty, and getView reuses cells through a Holder kept in the view
 * tag.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.LocationData;

import java.util.ArrayList;

public class LocationCityAdapter extends BaseAdapter {
	private ArrayList<LocationData> data;
	private LayoutInflater inflater;

	public LocationCityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<LocationData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocationData location = data.get(position);
		Holder holder;
		// Only new cells are inflated and looked up; reused cells take their Holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_servicearea_gridview_item, parent, false);
			holder = new Holder();
			holder.tv_location_cityname = (TextView) convertView
					.findViewById(R.id.tv_location_cityname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_location_cityname.setText(location.getCityName());
		// Writes the city name to the log at error level under tag yjz on every bind, so scrolling
		// produces one entry per cell shown.
		Log.e("yjz", location.getCityName()+"-----adapter");
		return convertView;
	}

	class Holder {
		TextView tv_location_cityname;
	}

}
