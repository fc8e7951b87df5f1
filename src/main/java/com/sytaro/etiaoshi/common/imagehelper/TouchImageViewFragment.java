/*
 * One page of an image viewer: newInstance stores the URL in the arguments bundle, and
 * onCreateView loads it into zoom_imageView through ImageLoader with its default options.
 */
package com.sytaro.etiaoshi.common.imagehelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;

/**
 * 图片浏览的单页
 */
public class TouchImageViewFragment extends Fragment {

	private static final String URL = "url";

	public static TouchImageViewFragment newInstance(String url) {
		TouchImageViewFragment fragment = new TouchImageViewFragment();
		Bundle args = new Bundle();
		args.putString(URL, url);
		// Arguments survive when the framework recreates the fragment through its no-argument
		// constructor; fields set directly would be lost.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_touch_imageview, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.zoom_imageView);
		// With no arguments or no URL, the view is returned with no image.
		String url = getArguments() == null ? null : getArguments().getString(URL);
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return view;
	}
}
