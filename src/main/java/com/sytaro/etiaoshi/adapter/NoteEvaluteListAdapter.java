/*
 * Binds a list of AnswerMsgData replies to rows from activity_noteevalute_item, showing a floor
 * number, the reply content, the author name and the commit time. setData stores the list,
 * setListener stores an optional AdapterListener, and getView fills a new or reused row before
 * passing it to that listener.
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
import com.sytaro.etiaoshi.beans.AnswerMsgData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

public class NoteEvaluteListAdapter extends BaseAdapter {
	
	private  LayoutInflater inflater;	
	private AdapterListener listener;
	private List<AnswerMsgData> data;
	public  NoteEvaluteListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<AnswerMsgData> data) {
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
		AnswerMsgData answerdata = data.get(position);
		Holder holder;
		// Five views are looked up once per new row and kept in the Holder tag; only the four text
		// views are written below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_noteevalute_item,
					parent, false);
			holder = new Holder();
			holder.iv_evalute_imag = (ImageView) convertView.findViewById(R.id.iv_evalute_imag);
			holder.iv_evalute_name = (TextView) convertView.findViewById(R.id.iv_evalute_name);
			holder.iv_evalute_content = (TextView) convertView.findViewById(R.id.iv_evalute_content);
			holder.iv_evalute_order = (TextView) convertView.findViewById(R.id.iv_evalute_order);
			holder.iv_evalute_time = (TextView) convertView.findViewById(R.id.iv_evalute_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The floor number counts from 1 by list position, so position 0 shows "1楼" and position 4
		// shows "5楼"; it follows list order, not any field of the reply.
		holder.iv_evalute_order.setText((position + 1) + "楼");
		holder.iv_evalute_content.setText(answerdata.getAns_content());
		holder.iv_evalute_name.setText(answerdata.getAns_user_name());
		holder.iv_evalute_time.setText(answerdata.getCommit_time());
		// Called after the texts are set, on every bind, with the current position.
		if (listener != null) {
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		ImageView iv_evalute_imag;
		TextView iv_evalute_name;
		TextView iv_evalute_content;
		TextView iv_evalute_order;
		TextView iv_evalute_time;
	}

}
