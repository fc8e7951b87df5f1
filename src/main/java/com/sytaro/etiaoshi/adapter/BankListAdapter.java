/*
 * Adapter that shows each BankData as a row with the bank name and a card summary built from the
 * account number, reusing row views through a Holder stored in the view tag. Data comes in through
 * setData, and an optional AdapterListener is given each bound row with its position.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.BankData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankData> data;
	private AdapterListener listener;

	public BankListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<BankData> data) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankData bankData = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_selectbank_item,
					parent, false);
			holder = new Holder();
			holder.tv_bankname = (TextView) convertView
					.findViewById(R.id.tv_bankname);
			holder.tv_carddescrible = (TextView) convertView
					.findViewById(R.id.tv_carddescrible);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_bankname.setText(bankData.getBankname());
		String account= bankData.getBankaccount();
		// Shows only the last four characters of the account, so an account ending in "1234" gives
		// "尾数1234储蓄卡". The account must have at least four characters.
		holder.tv_carddescrible.setText("尾数"+account.substring(account.length()-4)+"储蓄卡");
		if (listener != null) {
			// Called on every bind, not only when a row is inflated, so handlers attached by the
			// listener see the row's current position after recycling.
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_bankname, tv_carddescrible;
	}
}
