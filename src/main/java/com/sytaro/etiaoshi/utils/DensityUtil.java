package com.sytaro.etiaoshi.utils;

import android.content.res.Resources;

/**
 * Screen size without a Context.
 */
public class DensityUtil {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
