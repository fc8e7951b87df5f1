/*
 * Adapter that shows CustomRecordData entries as rows with a short month-day label, the full apply
 * time, the amount changed and a note, reusing row views through a Holder stored in the view tag.
 * setData supplies the list, and an optional AdapterListener is given each bound row with its
 * position.
 */
package com.sytaro.etiaoshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.CustomRecordData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @description 类描述：提现明细列表
 * 
 */
public class CoustomRecordListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private AdapterListener listener;
	private List<CustomRecordData> data;

	public CoustomRecordListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<CustomRecordData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView still expect data to have been set.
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomRecordData record = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_minebalance_item,
					parent, false);
			holder = new Holder();
			holder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_coustommoney = (TextView) convertView
					.findViewById(R.id.tv_coustommoney);
			holder.tv_coustomdes = (TextView) convertView
					.findViewById(R.id.tv_coustomdes);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A new formatter is built on each bind; the "MM-dd" pattern keeps only the two-digit
		// month and day.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		// Timestamp.valueOf needs apply_time in the form yyyy-[m]m-[d]d hh:mm:ss[.f...]. It throws
		// IllegalArgumentException for any other text, including a date without a time part, and
		// for null.
		holder.tv_month.setText(sdf.format(Timestamp.valueOf(record.getApply_time())));
		// The full apply time string is shown unchanged beside the short month-day label.
		holder.tv_time.setText(record.getApply_time());
		holder.tv_coustommoney.setText(record.getChange_amount());
		holder.tv_coustomdes.setText(record.getNote());
		if (listener != null) {
			// Called on every bind, so handlers attached by the listener see the row's current
			// position after recycling.
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_time, tv_coustommoney, tv_coustomdes, tv_month;
	}
}
