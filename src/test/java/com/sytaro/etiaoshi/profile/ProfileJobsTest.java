/*
 * Exercises the mine tab for the seeded engineer ME: dashboard and pull-to-refresh, avatar upload,
 * profile edits, company name, service areas, location, order sign-in, ratings and the scanner. A
 * second group of tests covers input limits, an engineer with no data, and the city picker's
 * ordering. Assertions compare the screens with the stored engineer record read through server(),
 * and setOnServer() changes that record behind the app's back. Screens fill in after their
 * requests answer, so checks wait with waitUntil or waitText rather than asserting at once. The
 * helpers delete and row work on list adapters directly instead of on drawn views.
 */
package com.sytaro.etiaoshi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.mine.CompanyActivity;
import com.sytaro.etiaoshi.activity.mine.EditCompanyActivity;
import com.sytaro.etiaoshi.activity.mine.EvaluteActivity;
import com.sytaro.etiaoshi.activity.mine.InputUserNameActivity;
import com.sytaro.etiaoshi.activity.mine.PersonDataActivity;
import com.sytaro.etiaoshi.activity.mine.SelectSexActivity;
import com.sytaro.etiaoshi.activity.mine.ServiceAreaInfoActivity;
import com.sytaro.etiaoshi.activity.mine.SignInActivity;
import com.sytaro.etiaoshi.activity.personcommit.ServiceAreaActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.dbhelper.LocationCityDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sortlistview.SideBar;
import sortlistview.SortModel;
import zxing.ScanActivity;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-39 of JOBS.md (issue 7, jobs 1-10), then the rules they rest on. */
public class ProfileJobsTest extends ProfileTestBase {

	@Test
	public void dashboardShowsTheEngineerAndReloadsOnPull() throws Exception {
		MainActivity main = mine(ME);
		JSONObject me = server(ME);
		// Waiting for the balance first ensures the profile has arrived before the other texts are
		// compared.
		waitText(main, R.id.tv_balance, "￥260.00");
		waitText(main, R.id.username, me.getString("eng_username"));
		// texts() joins the three views with "|". The deposit is shown after a yuan sign.
		assertEquals(me.getString("company") + "|个人|￥" + me.getString("deposit"),
				texts(main, R.id.tv_companyname, R.id.tv_usertype, R.id.tv_permeprice));
		// Only a reload can show this new deposit, because the screen already displays the old
		// one.
		setOnServer(ME, "deposit", "800.00");
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.mine_scrollview);
		long t = SystemClock.uptimeMillis();
		// Simulates a pull: a down at y 10, 29 moves in 20-pixel steps up to 580, then an up at
		// 600, a 590-pixel downward drag.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y < 600; y += 20)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
		// Runs a second of main-looper time so the pull's delayed callbacks fire before waiting
		// for the new text.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitText(main, R.id.tv_permeprice, "￥800.00");
	}

	@Test
	public void newAvatarIsUploadedAndShownOnTheDashboard() throws Exception {
		MainActivity main = mine(ME);
		PersonDataActivity data = open(main, R.id.iv_userimage, PersonDataActivity.class);
		// With the loader paused, the avatar's URI stays recorded for the view instead of
		// completing, so the test can read it. The finally block resumes the loader so later tests
		// load normally.
		ImageLoader.getInstance().pause();
		try {
			// The upload happens on the crop result, which pictureFor delivers; it returns the
			// crop request so that request can be answered again.
			Intent crop = pictureFor(data, R.id.layout_headimage);
			waitForToast("上传成功");
			String path = server(ME).getString("head_path");
			// Answering the same crop request with a cancel must leave head_path unchanged.
			shadowOf(data).receiveResult(crop, Activity.RESULT_CANCELED, null);
			settle();
			assertEquals(path, server(ME).getString("head_path"));
			String url = "https://203.0.113.10:8080/yitiaoshi/" + path;
			ImageView avatar = (ImageView) main.findViewById(R.id.iv_userimage);
			// The dashboard requests the stored path under the server base, followed by an
			// underscore and more text, so only that prefix is compared.
			waitUntil(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(avatar)).startsWith(url + "_"));
		} finally {
			ImageLoader.getInstance().resume();
		}
	}

	@Test
	public void profileEditsAreSavedAndShown() throws Exception {
		MainActivity main = mine(ME);
		PersonDataActivity data = open(main, R.id.iv_userimage, PersonDataActivity.class);
		// A snapshot taken before editing, used to prove that a nickname change leaves the other
		// fields alone.
		JSONObject before = server(ME);
		waitText(data, R.id.tv_address, before.getString("eng_address"));
		InputUserNameActivity name = open(data, R.id.layout_nickname, InputUserNameActivity.class);
		type(name, R.id.et_username, "小王");
		click(name, R.id.tv_commit);
		back(data, name);
		// One nickname save updates both the dashboard and the profile screen.
		waitText(main, R.id.username, "小王");
		waitText(data, R.id.tv_nickname, "小王");
		assertEquals(before.getString("realname") + "|" + before.getString("eng_address") + "|" + before.getString("sex"),
				fields(ME, "realname", "eng_address", "sex"));
		SelectSexActivity sex = open(data, R.id.layout_usersex, SelectSexActivity.class);
		click(sex, R.id.layout_woman);
		back(data, sex);
		// The sex is saved as soon as the picker's result arrives, with no separate save step.
		waitUntil(() -> "女".equals(server(ME).getString("sex")));
		InputUserNameActivity address = open(data, R.id.layout_address, InputUserNameActivity.class);
		type(address, R.id.et_username, "上海市黄浦区延安东路2号");
		click(address, R.id.tv_commit);
		back(data, address);
		waitUntil(() -> "上海市黄浦区延安东路2号".equals(server(ME).getString("eng_address")));
		// All three edits show on the profile screen together.
		waitUntil(() -> "上海市黄浦区延安东路2号|女|小王".equals(texts(data, R.id.tv_address, R.id.tv_sex, R.id.tv_nickname)));
	}

	@Test
	public void sexPickedBeforeTheProfileArrivesIsSaved() throws Exception {
		// Logs in without opening any screen, so the profile has not been loaded yet.
		login(ME, PASSWORD);
		// Choosing the opposite of the stored sex means the wait below can only pass through a
		// save.
		String sex = "男".equals(server(ME).getString("sex")) ? "女" : "男";
		// A one-slot array, because the lambda can only capture effectively final locals.
		PersonDataActivity[] data = new PersonDataActivity[1];
		beforeAnswers(() -> {
			data[0] = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
			data[0].findViewById(R.id.layout_usersex).performClick();
			// Feeds back the picker's result directly: request code 1000 with the chosen sex as an
			// extra.
			shadowOf(data[0]).receiveResult(nextStarted(data[0]), 1000, new Intent().putExtra("sex", sex));
		});
		waitUntil(() -> sex.equals(server(ME).getString("sex")));
	}

	@Test
	public void companyNameIsShownClearedAndSaved() throws Exception {
		MainActivity main = mine(ME);
		CompanyActivity company = open(main, R.id.layout_company, CompanyActivity.class);
		waitText(company, R.id.tv_companyname, server(ME).getString("company"));
		// Two rounds, an empty name and one containing an ampersand. Each round clears the field
		// with tv_delete before typing, and both the company screen and the dashboard must show
		// the result.
		for (String name : new String[] { "", "黄浦音响&灯光工作室" }) {
			EditCompanyActivity edit = open(company, R.id.layout_company, EditCompanyActivity.class);
			click(edit, R.id.tv_delete);
			type(edit, R.id.et_companyname, name);
			click(edit, R.id.tv_right);
			// tv_right saves, and the edit screen finishes once the save is done.
			waitUntil(edit::isFinishing);
			back(company, edit);
			waitText(company, R.id.tv_companyname, name);
			waitText(main, R.id.tv_companyname, name);
		}
	}

	@Test
	public void serviceAreasAreAddedFromThePickerDeletedAndSubmitted() throws Exception {
		MainActivity main = mine(ME);
		// Locating first makes the picker's current place the district and its grid show the city.
		locate(main, "苏州市", "姑苏区");
		ServiceAreaInfoActivity info = open(main, R.id.layout_servicelocation, ServiceAreaInfoActivity.class);
		ListView list = (ListView) info.findViewById(R.id.listView);
		// ME starts with two service areas.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		ServiceAreaActivity picker = open(info, R.id.tv_right, ServiceAreaActivity.class);
		assertEquals("姑苏区", text(picker, R.id.tv_location_cityname));
		GridView grid = (GridView) picker.findViewById(R.id.gv_ofencityname);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("苏州市", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_location_cityname)).getText());
		// Tapping the only located city adds it, and the stored workarea gains it at the end,
		// comma-separated.
		tapItem(grid, 0);
		back(info, picker);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("上海市,南京市,苏州市", server(ME).getString("workarea"));
		// Removes the second area, 南京市, from the list at once. The stored value below shows the
		// removal was kept along with the next addition.
		delete(list, 1);
		assertEquals(2, list.getAdapter().getCount());
		picker = open(info, R.id.tv_right, ServiceAreaActivity.class);
		// Tapping the current-place label adds the district itself as an area.
		click(picker, R.id.tv_location_cityname);
		back(info, picker);
		waitUntil(() -> "上海市,苏州市,姑苏区".equals(server(ME).getString("workarea")));
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// After removing the first row, submit stores the two remaining areas and closes the
		// screen.
		delete(list, 0);
		click(info, R.id.btn_submit);
		waitUntil(info::isFinishing);
		assertEquals("苏州市,姑苏区", server(ME).getString("workarea"));
	}

	/**
	 * Calls the long-click listener directly, with a null view and the position as id, then idles
	 * so the dialog shows. It relies on the latest dialog being the delete dialog.
	 */
	static void delete(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
	}

	@Test
	public void locationFillsTheCurrentPlaceAndTheLocatedCities() throws Exception {
		MainActivity main = mine(ME);
		locate(main, "杭州市", "西湖区");
		// locate() fills both current-place constants and puts the city first in the stored
		// located cities.
		assertEquals("杭州市", Constant.CURRENT_CITY);
		assertEquals("西湖区", Constant.CURRENT_DISTRICT);
		assertEquals("杭州市", new LocationCityDao(main).queryAll().get(0).getCityName());
	}

	@Test
	public void ordersInTheLocatedDistrictAreSigned() throws Exception {
		MainActivity main = mine(ME);
		locate(main, "上海市", "黄浦区");
		SignInActivity sign = open(main, R.id.layout_sign, SignInActivity.class);
		ListView list = (ListView) sign.findViewById(R.id.listView);
		// Three of ME's orders are listed for signing.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		String site = "北京东路展厅音响调试";
		assertTrue(row(list, site, R.id.text_sigin).isClickable());
		// Tapping the sign button raises this order's day count to 2.
		row(list, site, R.id.text_sigin).performClick();
		waitUntil(() -> "已签到2天".equals(((TextView) row(list, site, R.id.text_num)).getText().toString()));
		assertTrue(row(list, "四川中路会议室调试", R.id.text_sigin).isClickable());
		// The third order's sign button is not clickable.
		assertFalse(row(list, "虹桥路酒店宴会厅调试", R.id.text_sigin).isClickable());
	}

	/**
	 * Builds each row from the adapter without a recycled view and returns the child with the
	 * given id from the row whose text_name matches. It fails with the project name when no row
	 * matches.
	 */
	static View row(ListView list, String project, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (project.equals(text(v, R.id.text_name)))
				return v.findViewById(id);
		}
		throw new AssertionError(project);
	}

	@Test
	public void ratingsShowTheScoresAndEachRating() throws Exception {
		MainActivity main = mine(ME);
		EvaluteActivity rate = open(main, R.id.layout_evalute, EvaluteActivity.class);
		// 100% only appears once the ratings data has loaded, so the remaining texts can be read
		// right after.
		waitText(rate, R.id.tv_loverate, "100%");
		assertEquals("1|4.7|擅长：会议扩声调试|" + server(ME).getString("eng_username"),
				texts(rate, R.id.tv_servicecount, R.id.tv_evalutescore, R.id.tv_goodat, R.id.username));
		waitUntil(() -> rate.findViewById(R.id.lv_evalute).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rate.findViewById(R.id.layout_empty).getVisibility());
		String shown = screenText(rate.findViewById(R.id.lv_evalute));
		// The single rating's three scores and its comment appear in the list text.
		assertTrue(shown, shown.contains("速度：5 质量：4 态度：5\n") && shown.contains("沟通顺畅，调试到位。"));
		click(rate, R.id.iv_back);
		// The back arrow finishes the ratings screen.
		assertTrue(rate.isFinishing());
	}

	@Test
	public void scannerOpensAndClosesOnBack() throws Exception {
		MainActivity main = mine(ME);
		ScanActivity scan = open(main, R.id.iv_scan, ScanActivity.class);
		click(scan, R.id.btn_back);
		// The scanner's back button finishes it.
		assertTrue(scan.isFinishing());
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void nicknameAndAddressChecksRefuseAndKeepTheScreen() throws Exception {
		PersonDataActivity data = open(mine(ME), R.id.iv_userimage, PersonDataActivity.class);
		// Thirty characters: seven 延安东路 and a final 延安, so appending "1" makes 31.
		String road = "延安东路延安东路延安东路延安东路延安东路延安东路延安东路延安";
		// Each case holds the row, the typed value and the expected toast, where null means
		// accepted. The nickname limit is 5 characters and the address limit is 30, and an address
		// of a single space counts as empty.
		Object[][] cases = { { R.id.layout_nickname, "", "不能为空" }, { R.id.layout_nickname, "王小二工程师", "最多可输入5个字符" },
				{ R.id.layout_nickname, "王小二工程", null }, { R.id.layout_address, " ", "不能为空" },
				{ R.id.layout_address, road + "1", "最多可输入30个字符" }, { R.id.layout_address, road, null } };
		for (Object[] c : cases) {
			InputUserNameActivity in = open(data, (Integer) c[0], InputUserNameActivity.class);
			type(in, R.id.et_username, (String) c[1]);
			click(in, R.id.tv_commit);
			// An accepted value finishes the input screen, while a refused one keeps it open and
			// shows the toast.
			assertEquals(c[2] == null, in.isFinishing());
			if (c[2] != null)
				assertEquals(c[2], toast());
		}
	}

	@Test
	public void aNewEngineerHasNoOrdersToSignAndNoRatings() throws Exception {
		// A freshly registered engineer has no orders and no ratings.
		register("13707070003");
		MainActivity main = mine("13707070003");
		SignInActivity sign = open(main, R.id.layout_sign, SignInActivity.class);
		ListView list = (ListView) sign.findViewById(R.id.listView);
		// Waits for the loading dialog to close so the empty list is final before counting it.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(screenText(sign).contains("暂无订单数据"));
		// Pausing the loader makes any avatar request visible as a loading URI. The null asserted
		// below shows that none was made.
		ImageLoader.getInstance().pause();
		try {
			EvaluteActivity rate = open(main, R.id.layout_evalute, EvaluteActivity.class);
			waitText(rate, R.id.tv_servicecount, "0");
			assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_empty).getVisibility());
			assertEquals(View.GONE, rate.findViewById(R.id.lv_evalute).getVisibility());
			// No image request is started for the avatar.
			assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) rate.findViewById(R.id.iv_userimage)));
		} finally {
			ImageLoader.getInstance().resume();
		}
	}

	@Test
	public void citiesAreSortedByPinyinWithTheSideIndex() throws Exception {
		ServiceAreaInfoActivity info = open(mine(ME), R.id.layout_servicelocation, ServiceAreaInfoActivity.class);
		ServiceAreaActivity picker = open(info, R.id.tv_right, ServiceAreaActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		List<String> names = new ArrayList<String>();
		StringBuilder headers = new StringBuilder();
		// Collects names in adapter order, plus the catalog letter of each row whose header is
		// visible, which is the first row of each letter group.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SortModel) list.getAdapter().getItem(i)).getName());
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE)
				headers.append(((TextView) row.findViewById(R.id.catalog)).getText());
		}
		assertEquals(Arrays.asList("北京市", "成都市", "佛山市", "广州市", "杭州市", "绵阳市", "南京市", "宁波市", "上海市", "深圳市",
				"苏州市", "温州市", "无锡市", "珠海市"), names);
		// Ten letter groups for fourteen cities.
		assertEquals("BCFGHMNSWZ", headers.toString());
		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// The touch sits at 22.5/27 of the bar's height, the middle of the 23rd band if the height
		// is split into 27. The list must jump to position 11, 温州市, the first city under W.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 22.5f / 27, 0));
		idle();
		assertEquals(11, list.getFirstVisiblePosition());
	}
}
