/*
 * Launches the app's launcher screen, checks that its pager has three pages, taps the image on the
 * last one and expects the login screen to start while the guide finishes.
 */
package com.sytaro.etiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;

import org.junit.Test;

public class StartTest extends JobTestBase {
	@Test
	public void theGuideLeadsToTheLoginScreen() throws Exception {
		Activity guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_nav);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// idle runs the main looper so the page change is laid out before the tap.
		idle();
		pager.findViewById(R.id.iv_nav).performClick();
		idle();
		Intent next = nextStarted(guide);
		assertEquals(LoginSystemActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		Activity login = start(LoginSystemActivity.class, next);
		assertTrue(screenText(login).contains("登录"));
	}
}
