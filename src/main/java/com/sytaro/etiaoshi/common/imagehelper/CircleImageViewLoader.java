/*
 * Displays an image URL in an ImageView cropped to a circle, cached in memory and on disk, through
 * the shared ImageLoader that BaseActivity.onCreate initialises.
 */
package com.sytaro.etiaoshi.common.imagehelper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 圆形头像加载
 */
public class CircleImageViewLoader {

	private static DisplayImageOptions options;

	public static void loadCircleImageView(String url, ImageView imageView) {
		// The options are built on the first call and reused for every later one.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer())
					.build();
		}
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
