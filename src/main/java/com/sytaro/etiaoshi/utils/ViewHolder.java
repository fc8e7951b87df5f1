/*
 * Links one inflated row view to its holder through the view's tag: get returns the tagged holder
 * of a recycled convertView and inflates a new row only when there is none. getView looks each
 * child id up once and keeps it in a SparseArray, so later binds skip findViewById.
 */
package com.sytaro.etiaoshi.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one list row: inflates the row once and caches its child views by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Context mContext;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what get checks; a convertView tagged with anything else is not reused.
		mConvertView.setTag(this);
	}

	/** 复用 convertView 的 ViewHolder，没有时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public Context getContext() {
		return mContext;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
