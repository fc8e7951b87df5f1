/*
 * Sets up each screen that extends it: on create it registers the activity with MyActivityManager,
 * records the screen size in Constant, initialises ImageLoader once per process, opens shared
 * preferences and runs xUtils injection, and on destroy it unregisters the activity. Title-bar
 * views are looked up each time setContentView(int) is called. The setTitle, setLeft, setRight,
 * setTopColor and GoneTitle helpers act on whatever views that lookup found. Subclasses override
 * onRightText to handle the right-hand title button.
 */
package com.sytaro.etiaoshi.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.MyActivityManager;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;

/**
 * Base of every screen: one-time set-up (screen size, ImageLoader), the activity stack, view injection and the
 * title bar of layout normal_title. The title methods do nothing when the layout has no title bar.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created in onCreate, so subclasses can use it only after calling super.onCreate.
	 */
	protected SharePreferenceUtil mSpUtil;
	/**
	 * These four views hold the result of the last lookup in initTitleBar and stay null before any
	 * setContentView(int) call.
	 */
	private View mTopLayout;
	private TextView mTvLeft;
	private TextView mTvTitle;
	private TextView mTvRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy; a subclass that skips either super call leaves the
		// manager out of step.
		MyActivityManager.getInstance().add(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These static values are overwritten by every newly created activity, so they hold the
		// metrics from the latest onCreate, for example after a rotation.
		Constant.SCREEN_WIDTH = dm.widthPixels;
		Constant.SCREEN_HEIGHT = dm.heightPixels;
		// Only the first activity in the process configures ImageLoader, so changing these options
		// has no effect once it is initialised.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().init(
					new ImageLoaderConfiguration.Builder(getApplicationContext())
							.defaultDisplayImageOptions(options).build());
		}
		mSpUtil = new SharePreferenceUtil(this, SharePreferenceUtil.FIELNAME);
		// Runs last, after mSpUtil is set, so injected subclass fields are ready when
		// super.onCreate returns.
		ViewUtils.inject(this);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Title views are bound only through this overload; other setContentView overloads leave
		// them unchanged.
		initTitleBar();
	}

	// 标题栏（normal_title），布局中没有时为 null
	private void initTitleBar() {
		mTopLayout = findViewById(R.id.top_layout);
		mTvLeft = (TextView) findViewById(R.id.tv_left);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		if (mTvLeft != null) {
			mTvLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The left title view closes the screen.
					finish();
				}
			});
		}
		if (mTvRight != null) {
			mTvRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwards to onRightText so a subclass overrides one method instead of wiring
					// its own listener.
					onRightText(v);
				}
			});
		}
	}

	public void setTitle(String title) {
		// super.setTitle updates the activity's own title; the text view changes only when the
		// layout has the title bar.
		super.setTitle(title);
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	public void setLeft(int visibility) {
		if (mTvLeft != null) {
			mTvLeft.setVisibility(visibility);
		}
	}

	public void setLeft(int drawableRes, String text, boolean show) {
		if (mTvLeft == null) {
			return;
		}
		mTvLeft.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		mTvLeft.setText(text);
		// false gives GONE, so the view gives up its space rather than leaving a gap.
		mTvLeft.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRight(int visibility) {
		if (mTvRight != null) {
			mTvRight.setVisibility(visibility);
		}
	}

	public void setRight(int drawableRes, String text) {
		if (mTvRight == null) {
			return;
		}
		mTvRight.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		mTvRight.setText(text);
		// Unlike the left variant, this always makes the view visible.
		mTvRight.setVisibility(View.VISIBLE);
	}

	// 颜色或图片资源
	public void setTopColor(int resId) {
		if (mTopLayout != null) {
			mTopLayout.setBackgroundResource(resId);
		}
	}

	public void GoneTitle(boolean gone) {
		if (mTopLayout != null) {
			mTopLayout.setVisibility(gone ? View.GONE : View.VISIBLE);
		}
	}

	/** 点击标题栏右侧，子类重写 */
	public void onRightText(View view) {
	}

	public void showToast(String msg) {
		ADIWebUtils.showToast(this, msg);
	}
}
