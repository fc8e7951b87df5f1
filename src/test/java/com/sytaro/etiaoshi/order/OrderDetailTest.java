/*
 * Robolectric tests that log in, open OrderDetailActivity for a given order id, wait for the order
 * to load and check what it shows. The first test covers the service-type dialog, the image
 * gallery, voice playback, the work-log link and the phone call. The second covers a package order
 * and an order that fails to load. The third runs the location service and checks that the map
 * screen is centred on the reported position. Voice playback is checked through the shared players
 * list, so playableMedia has to run before the screen is started.
 */
package com.sytaro.etiaoshi.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.order.OrderDetailActivity;
import com.sytaro.etiaoshi.activity.order.ShowMapActivity;
import com.sytaro.etiaoshi.common.imagehelper.ImageGallaryActivity;
import com.sytaro.etiaoshi.locationservice.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class OrderDetailTest extends OrderJobBase {
	/**
	 * Starts the detail screen with the two extras it reads, a fixed "state" value and the order
	 * id; each test then waits for the content loaded for that id.
	 */
	static OrderDetailActivity detail(String orderId) throws Exception {
		return start(OrderDetailActivity.class, new Intent().putExtra("state", "dingdan").putExtra("orderId", orderId));
	}

	@Test
	public void detailsShowTheOrderItsFilesAndLinks() throws Exception {
		login();
		// This must come before detail(), so the player the screen creates is captured in players
		// with index 0 and reports a one-second duration.
		playableMedia();
		final OrderDetailActivity d = detail("111");
		// Loading is asynchronous, so the test waits until the views reflect order 111: the second
		// company picture is shown and the third is left invisible, and the voice and picture
		// layouts are visible.
		waitUntil(() -> d.findViewById(R.id.iv_companypic_two).getVisibility() == View.VISIBLE
				&& d.findViewById(R.id.iv_companypic_three).getVisibility() == View.INVISIBLE
				&& d.findViewById(R.id.layout_voice).getVisibility() == View.VISIBLE
				&& d.findViewById(R.id.layout_pics).getVisibility() == View.VISIBLE);
		// Each expected text doubles as the assertion message, so a failure names the string that
		// is missing from the screen.
		for (String s : new String[] { "单项调试", "执行中", "YT2016111", "上海市黄浦区福州路188号", OrderListTest.FUZHOU,
				"￥160", "会议室", "扩声系统调试", "数字调音台", "晚上九点后才能进场测试", "钱先生", "13688889999", "声韵音响设备有限公司",
				"4008000111" })
			assertTrue(s, screenText(d).contains(s));
		assertEquals(View.GONE, d.findViewById(R.id.rl_total).getVisibility());
		// Tapping the service-type row opens a dialog; the service description is read from the
		// text of its decor view.
		click(d, R.id.layout_servicetype);
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("扩声系统调试：系统连线检查、参数设置与声场测试"));

		click(d, R.id.iv_companypic_two);
		// The gallery opens on the tapped picture, so its counter starts at 2 of 2; idle() lets
		// the pager's page-change callback update the counter to "1/2".
		ImageGallaryActivity gallery = open(d, ImageGallaryActivity.class);
		assertEquals("2/2", text(gallery, R.id.index));
		((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(0);
		idle();
		assertEquals("1/2", text(gallery, R.id.index));

		// The drawable is fetched once, before playing, so the same instance is checked while
		// playing and after the second tap stops both the player and the animation.
		AnimationDrawable wave = (AnimationDrawable) d.findViewById(R.id.tv_play_voice).getBackground();
		click(d, R.id.ll_voice);
		assertTrue(players.get(0).isPlaying() && wave.isRunning());
		click(d, R.id.ll_voice);
		assertFalse(players.get(0).isPlaying() || wave.isRunning());

		click(d, R.id.layout_recored);
		assertEquals("111", nextStarted(d).getStringExtra("orderId"));
		click(d, R.id.layout_telphone);
		OrderListTest.assertCall(d, "13688889999");
		// A MediaPlayer only reaches the END state through release(), so destroying the started
		// screens must release the voice player.
		destroyStarted();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void aPackageOrderShowsItsPricesAndOthersOrdersAreRefused() throws Exception {
		login();
		final OrderDetailActivity d = detail("112");
		waitUntil(() -> screenText(d).contains("淮海中路会所KTV包房调试"));
		assertTrue(screenText(d).contains("分包") && screenText(d).contains("￥6600"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_package).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_remark).getVisibility());
		// Order 131 fails to load. Tapping its rows afterwards must not throw, since the loop is
		// the only check.
		OrderDetailActivity none = detail("131");
		waitForToast("订单不存在");
		for (int row : new int[] { R.id.layout_projecttype, R.id.layout_servicetype, R.id.layout_coreequment, R.id.layout_telphone })
			click(none, row);
	}

	@Test
	public void theMapCentresOnTheReportedLocation() throws Exception {
		MainActivity main = login();
		// Logging in starts the location service. Robolectric only records that start, so the test
		// builds the service from the recorded intent and runs create and startCommand itself.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		idle();
		OrderDetailActivity d = detail("111");
		click(d, R.id.tv_serviceaddress);
		MapView map = (MapView) open(d, ShowMapActivity.class).findViewById(R.id.found_mapview);
		// The centre text must match the reported coordinates exactly, and the zoom is compared
		// with a delta of 0.
		assertEquals("31.2304,121.4737", map.getCentreTextView().getText().toString());
		assertEquals(18f, map.getMap().getMapStatus().getZoom(), 0);
	}
}
