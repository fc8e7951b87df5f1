/*
 * A ViewPager subclass that changes no behaviour: both constructors only pass their arguments to
 * the superclass.
 */
package com.sytaro.etiaoshi.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览的ViewPager
 */
public class AlbumViewPager extends ViewPager {

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
