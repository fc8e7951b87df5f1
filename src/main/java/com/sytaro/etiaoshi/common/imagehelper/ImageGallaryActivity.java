/*
 * Shows a full-screen image gallery. It reads an array of image paths and a start index from the
 * launching Intent, builds one TouchImageViewFragment per path, and pages through them in an
 * AlbumViewPager while a counter shows the position as "n/total". If ADIWebUtils.isNvl judges the
 * paths empty, nothing is set up and the pager is left without an adapter.
 */
package com.sytaro.etiaoshi.common.imagehelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.views.AlbumViewPager;

import java.util.ArrayList;

@ContentView(R.layout.activity_images_gallary)
public class ImageGallaryActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	AlbumViewPager mViewPager;
	@ViewInject(R.id.index)
	TextView imgIndex;
	private ArrayList<Fragment> allImages = new ArrayList<Fragment>();
	private int currentIndex;
	private String[] pics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pics = getIntent().getStringArrayExtra("pics");
		// Defaults to 0 when the extra is absent; the value is passed to setCurrentItem as given.
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		if (!ADIWebUtils.isNvl(pics)) {
			for (String path : pics) {
				Log.e("=====path=============", path);
				TouchImageViewFragment imgFragment = TouchImageViewFragment
						.newInstance(path);
				allImages.add(imgFragment);
			}
			// All fragments are created up front and held in allImages, so getItem returns the
			// same instance for an index each time instead of building a new one.
			mViewPager.setAdapter(new FragmentPagerAdapter(
					getSupportFragmentManager()) {

				@Override
				public int getCount() {
					return allImages == null ? 0 : allImages.size();
				}

				@Override
				public Fragment getItem(int index) {
					return allImages.get(index);
				}
			});
			mViewPager.setCurrentItem(currentIndex);
			// The counter is 1-based: with currentIndex 2 and five paths it reads "3/5", and
			// onPageSelected keeps it in step as the user swipes.
			imgIndex.setText(currentIndex + 1 + "/" + pics.length);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					imgIndex.setText(index + 1 + "/" + pics.length);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	public AlbumViewPager getmViewPager() {
		return mViewPager;
	}

}
