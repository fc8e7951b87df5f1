package com.sytaro.etiaoshi;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host part (see README): starts the backend stand-in, has Robolectric launch the manifest's
 * launcher activity and prints what the screen shows. Not part of the test suite (run it with -Dtest=AppStart).
 */
public class AppStart extends JobTestBase {
	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = start(launcher, launch);
		System.out.println("=== " + launcher.getSimpleName() + " ===");
		System.out.println(screenText(activity.getWindow().getDecorView()));
	}
}
