/*
 * Shows each string of the given list as one row by writing it unchanged into the text_area view
 * of the layout passed to the constructor.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.utils.CommonAdapter;
import com.sytaro.etiaoshi.utils.ViewHolder;

import java.util.List;

public class ServiceAreaAdapter extends CommonAdapter<String> {

	public ServiceAreaAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void conver(ViewHolder holder, String data) {
		holder.setText(R.id.text_area, data);
	}
}
