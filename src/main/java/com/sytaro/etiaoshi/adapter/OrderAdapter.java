/*
 * Binds a list of OrderInfoData orders to rows from fragment_order_item, showing project name,
 * status, price, service period, order number and contact, and switches the row's buttons and
 * icons by order status. Most fields come from the order's nested task form. setData and
 * setListener store the list and an optional AdapterListener; getView fills a new or reused row,
 * applies the status blocks, then passes the row and position to the listener.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private AdapterListener listener;
	private List<OrderInfoData> data;

	public OrderAdapter(Context context) {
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
		OrderInfoData order = data.get(position);
		Holder holder;
		// A new row caches thirteen views in the Holder tag; a reused row keeps the visibility and
		// text last set on it until the blocks below overwrite them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_order_item, parent,
					false);
			holder = new Holder();
			holder.tv_projectname = (TextView) convertView
					.findViewById(R.id.tv_projectname);
			holder.tv_projectstate = (TextView) convertView
					.findViewById(R.id.tv_projectstate);
			holder.tv_servicetime = (TextView) convertView
					.findViewById(R.id.tv_servicetime);
			holder.tv_orderprice = (TextView) convertView
					.findViewById(R.id.tv_orderprice);
			holder.tv_ordernumber = (TextView) convertView
					.findViewById(R.id.tv_ordernumber);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_telphone = (TextView) convertView
					.findViewById(R.id.tv_telphone);
			holder.tv_aplayover = (TextView) convertView
					.findViewById(R.id.tv_aplayover);
			holder.aplayspeak = (TextView) convertView
					.findViewById(R.id.aplayspeak);
			holder.iv_telphone = (ImageView) convertView
					.findViewById(R.id.iv_telphone);
			holder.image_log = (ImageView) convertView
					.findViewById(R.id.image_log);
			holder.vertical_line = (LinearLayout) convertView
					.findViewById(R.id.vertical_line);
			holder.layout_aplay_button = (LinearLayout) convertView
					.findViewById(R.id.layout_aplay_button);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_projectname.setText(order.getTaskForm().getProject_name());
		// The server's status note is shown first; statuses 1, 2 and 3 below replace it with fixed
		// text.
		holder.tv_projectstate.setText(order.getOrder_status_note());
		// Prefixes the amount with a currency sign, e.g. an amount of 120 shows as "￥120".
		holder.tv_orderprice.setText("￥" + order.getOrder_amount());
		// Keeps only the part of each time before its first space and joins the two with 至, e.g.
		// begin "D1 09:00" and end "D2 18:00" show "D1至D2"; a value without a space is shown
		// whole.
		holder.tv_servicetime.setText(order.getTaskForm()
				.getService_begin_time().split(" ")[0]
				+ "至"
				+ order.getTaskForm().getService_end_time().split(" ")[0]);
		holder.tv_ordernumber.setText(order.getOrder_number());
		holder.tv_username.setText(order.getTaskForm().getContact_name());
		holder.tv_telphone.setText(order.getTaskForm().getContact_tel());
		// Status 1 shows the button bar with both buttons and the divider and hides the phone and
		// log icons.
		if (order.getOrder_status().equals("1")) {
			holder.layout_aplay_button.setVisibility(View.VISIBLE);
			holder.tv_projectstate.setText("新订单");
			holder.tv_aplayover.setVisibility(View.VISIBLE);
			holder.vertical_line.setVisibility(View.VISIBLE);
			holder.iv_telphone.setVisibility(View.GONE);
			holder.image_log.setVisibility(View.GONE);
			holder.aplayspeak.setText("接单");
			holder.tv_aplayover.setText("取消");
		}
		// Status 2 shows the button bar, both icons, the second button and the divider, with
		// different button labels.
		if (order.getOrder_status().equals("2")) {
			holder.layout_aplay_button.setVisibility(View.VISIBLE);
			holder.tv_projectstate.setText("执行中");
			holder.image_log.setVisibility(View.VISIBLE);
			holder.iv_telphone.setVisibility(View.VISIBLE);
			holder.tv_aplayover.setVisibility(View.VISIBLE);
			holder.vertical_line.setVisibility(View.VISIBLE);
			holder.aplayspeak.setText("申请结束");
			holder.tv_aplayover.setText("申请争议");

		}
		// Status 3 hides the button bar and both icons; for any other status the note text stays
		// and the views keep the state of the reused row.
		if (order.getOrder_status().equals("3")) {
			holder.layout_aplay_button.setVisibility(View.GONE);
			holder.iv_telphone.setVisibility(View.GONE);
			holder.image_log.setVisibility(View.GONE);
			holder.tv_projectstate.setText("已完成");
		}
		if (listener != null) {
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_projectname;
		TextView tv_projectstate;
		TextView tv_servicetime;
		TextView tv_orderprice;
		TextView tv_ordernumber;
		TextView tv_username;
		TextView tv_telphone;
		TextView tv_aplayover;
		TextView aplayspeak;
		ImageView iv_telphone;
		ImageView image_log;
		LinearLayout vertical_line;
		LinearLayout layout_aplay_button;
	}

}
