/*
 * Single-choice list of WorkPerferenceData names. Each row shows paraname and a check icon, and
 * the icon is visible only on the row whose position equals selectId; row views are reused through
 * a Holder.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.WorkPerferenceData;

import java.util.List;

/**
 * 工作偏好（单选）
 */
public class WorkPerenceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WorkPerferenceData> data;
	/**
	 * -1 matches no position, so no row is checked until setSelectId is called.
	 */
	private int selectId = -1;

	public WorkPerenceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Takes a list position, not an item id; the check mark moves only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void setData(List<WorkPerferenceData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public WorkPerferenceData getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkPerferenceData workData = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_workperence_item,
					parent, false);
			holder = new Holder();
			holder.tv_type_name = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.check_icon = (ImageView) convertView
					.findViewById(R.id.check_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_type_name.setText(workData.getParaname());
		// INVISIBLE keeps the icon's space, so the names line up whether or not a row is checked.
		holder.check_icon.setVisibility(position == selectId ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class Holder {
		TextView tv_type_name;
		ImageView check_icon;
	}
}
