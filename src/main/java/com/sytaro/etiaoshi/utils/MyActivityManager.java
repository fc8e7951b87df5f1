package com.sytaro.etiaoshi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities (BaseActivity adds itself in onCreate and removes itself in onDestroy), so that the
 * whole app can be closed at once.
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void add(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有界面 */
	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
