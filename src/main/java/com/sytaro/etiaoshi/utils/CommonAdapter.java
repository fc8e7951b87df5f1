package com.sytaro.etiaoshi.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's list (the caller changes the list and calls notifyDataSetChanged). Subclasses fill a
 * row in conver(); the item click listener, when set, is called after every bind with the row view.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;
	private ItemClickListener itemClickListener;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	public interface ItemClickListener {
		void onItemClick(View convertView, int position);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		View view = holder.getConvertView();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(view, position);
		}
		conver(holder, getItem(position));
		return view;
	}

	public abstract void conver(ViewHolder holder, T data);
}
