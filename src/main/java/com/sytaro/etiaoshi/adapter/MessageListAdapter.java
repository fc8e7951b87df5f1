/*
 * Shows a list of MessageData rows and reuses row views through a Holder kept in each view's tag.
 * Every row gets the same read or unread icon, chosen by the adapter-wide type, followed by the
 * message's theme, content and creation time.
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
import com.sytaro.etiaoshi.beans.MessageData;

import java.util.List;

/**
 * 消息列表：type "0" 未读，"1" 已读
 */
public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MessageData> data;
	/**
	 * Any value other than "1", including null, shows the unread icon.
	 */
	private String type = "0";

	public MessageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the list reference without notifying; the caller must call notifyDataSetChanged
	 * afterwards for the list to redraw.
	 */
	public void setData(List<MessageData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public MessageData getItem(int position) {
		// Unlike getCount, this needs a non-null list.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageData messageData = data.get(position);
		Holder holder;
		// Inflates the row and looks up its children only for new rows; recycled rows reuse the
		// Holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_messagelist_item,
					parent, false);
			holder = new Holder();
			holder.message_icon = (ImageView) convertView
					.findViewById(R.id.message_icon);
			holder.message_title = (TextView) convertView
					.findViewById(R.id.message_title);
			holder.message_content = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.message_time = (TextView) convertView
					.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The icon is set on every bind, so a recycled row never keeps the previous row's icon.
		if ("1".equals(type)) {
			holder.message_icon.setImageResource(R.drawable.readover_ic);
		} else {
			holder.message_icon.setImageResource(R.drawable.noread_ic);
		}
		holder.message_title.setText(messageData.getTheme());
		holder.message_content.setText(messageData.getNews_content());
		holder.message_time.setText(messageData.getCreate_time());
		return convertView;
	}

	class Holder {
		ImageView message_icon;
		TextView message_title, message_content, message_time;
	}
}
