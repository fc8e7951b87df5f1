/*
 * Binds a list of OrderInfoData evaluations to rows inflated from activity_evalute_item, each
 * showing the three ratings on one line, the evaluation time and its text. Callers set the list
 * with setData and an optional AdapterListener with setListener; getView then fills a new or
 * recycled row and passes it to the listener.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

public class EvaluteListAdapter extends BaseAdapter {
	
	private  LayoutInflater inflater;	
	private AdapterListener listener;
	/**
	 * Held by reference and null until setData is called; getCount reports 0 while it is null, so
	 * the list stays empty.
	 */
	private List<OrderInfoData> data;
	public  EvaluteListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<OrderInfoData> data) {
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
		OrderInfoData orderinfo = data.get(position);
		Holder holder;
		// A new row is inflated and its three text views are cached in a Holder set as the view
		// tag; a recycled row reads that tag back instead of looking the views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_evalute_item,
					parent, false);
			holder = new Holder();
			holder.tv_evalutetitle = (TextView) convertView.findViewById(R.id.tv_evalutetitle);
			holder.tv_evalutetime = (TextView) convertView.findViewById(R.id.tv_evalutetime);
			holder.tv_evalutecontent = (TextView) convertView.findViewById(R.id.tv_evalutecontent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Joins the three ratings with labels and single spaces, e.g. speed 5, quality 4 and
		// attitude 5 give "速度：5 质量：4 态度：5".
		holder.tv_evalutetitle.setText("速度："+orderinfo.getEva_speed()+" "+"质量："+orderinfo.getEva_quality()+" "+"态度："+orderinfo.getEva_attitude());
		holder.tv_evalutetime.setText(orderinfo.getEva_time());
		holder.tv_evalutecontent.setText(orderinfo.getEva_content());
		
		// Runs on every bind, including reused rows, so the listener always gets the current
		// position.
		if (listener != null) {
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_evalutetitle;
		TextView tv_evalutetime;
		TextView tv_evalutecontent;
	}

}
