/*
 * Shows a three-page intro pager. Each layout in pageLayouts is inflated into a view and passed,
 * together with the handler, to NavigationAdapter. When a message with code 100 reaches the
 * handler, it opens LoginSystemActivity and finishes this screen.
 */
package com.sytaro.etiaoshi.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.NavigationAdapter;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_navigate)
public class NavigationActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<View> pagerViews = new ArrayList<View>();
	private NavigationAdapter navAdapter;
	/**
	 * Page order follows this array, so adding a layout here adds a page.
	 */
	private int[] pageLayouts = { R.layout.viewpager_1, R.layout.viewpager_2,
			R.layout.viewpager_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_nav);
		for (int i : pageLayouts) {
			// Inflated with no parent because the pager adapter attaches the pages.
			View v = LayoutInflater.from(this).inflate(i, null);
			pagerViews.add(v);
		}
		// The adapter receives the handler, which is how a page can send code 100 back here.
		navAdapter = new NavigationAdapter(pagerViews, handler);
		viewPager.setAdapter(navAdapter);
		navAdapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 100 is the only message handled; finishing removes the intro from the back
			// stack.
			case 100:
				Intent intent = new Intent(NavigationActivity.this,
						LoginSystemActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
}
