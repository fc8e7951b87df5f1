/*
 * Binds a list of LogData entries to rows from activity_logolist_item showing the commit time and
 * content, and shows the edit view only for some entries. Data and an optional AdapterListener are
 * set by setData and setListener; each getView call fills the row and then hands it, with its
 * position, to the listener.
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
import com.sytaro.etiaoshi.beans.LogData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

public class LogListAdapter extends BaseAdapter {
	
	private  LayoutInflater inflater;	
	private AdapterListener listener;
	private List<LogData> data;
	public  LogListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<LogData> data) {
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
		LogData logData = data.get(position);
		Holder holder;
		// New rows cache five views in a Holder stored as the tag; reused rows read them back, so
		// the Holder fields must match the ids in the layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_logolist_item,
					parent, false);
			holder = new Holder();
			holder.tv_play_voice = (TextView) convertView.findViewById(R.id.tv_play_voice);
			holder.tv_log_edit = (TextView) convertView.findViewById(R.id.tv_log_edit);
			holder.tv_sendlog_time = (TextView) convertView.findViewById(R.id.tv_sendlog_time);
			holder.tv_log_content  = (TextView) convertView.findViewById(R.id.tv_log_content);
			holder.iv_log_pic = (ImageView) convertView.findViewById(R.id.iv_log_pic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_sendlog_time.setText(logData.getCommit_time());
		holder.tv_log_content.setText(logData.getLogcontent());
		// The edit view is shown only when getUser_attitude() is exactly "0"; every other value
		// hides it, and both branches set visibility so a reused row never keeps the previous
		// entry's state.
		if(logData.getUser_attitude().equals("0")){
			holder.tv_log_edit.setVisibility(View.VISIBLE);	
		}
		else {
			holder.tv_log_edit.setVisibility(View.GONE);
		}
		if (listener != null) {
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_play_voice;
		TextView tv_log_edit;
		TextView tv_sendlog_time;
		TextView tv_log_content;
		ImageView iv_log_pic;
	}

}
