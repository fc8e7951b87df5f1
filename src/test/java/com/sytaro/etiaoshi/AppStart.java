package com.sytaro.etiaoshi;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command's host part (see README): starts the backend stand-in, has Robolectric launch the manifest's
 * launcher activity and prints what the screen shows. Not part of the test suite (run it with -Dtest=AppStart).
 */
public class AppStart extends JobTestBase {
	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.println(screenText(activity));
	}
}
