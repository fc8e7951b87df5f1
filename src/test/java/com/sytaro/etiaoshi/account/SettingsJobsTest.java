/*
 * Drives the settings screens end to end after a login: logging out (cancel, offline failure,
 * success), the double Back press that exits, the feedback form, and the help and about pages.
 * Each test clicks views by id and waits on toasts or polled conditions. It then checks the result
 * both on screen and in the server's store, which table reads through reflection. The logout test
 * changes the shared Constant user fields, so it logs in again before it ends.
 */
package com.sytaro.etiaoshi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.mine.AboutusActivity;
import com.sytaro.etiaoshi.activity.mine.FeedbackActivity;
import com.sytaro.etiaoshi.activity.mine.HelpActivity;
import com.sytaro.etiaoshi.activity.mine.SystemSetActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.locationservice.LocationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 5, 6 and 47-49 of JOBS.md: log out, exit, feedback, help, about. */
public class SettingsJobsTest extends JobTestBase {

	@Test
	public void logOut() throws Exception {
		final MainActivity main = login();
		// Keeps the id and token from before logout, so they can be compared after the failed
		// attempt and replayed against the server after the successful one.
		String id = Constant.USER_ID, token = Constant.USER_TOKEN;
		click(main, R.id.rb_mine);
		final SystemSetActivity set = open(main, R.id.layout_set, SystemSetActivity.class);
		click(set, R.id.tv_outlogin);
		// The negative button only dismisses the prompt; the confirmed attempts follow.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(screenText(dialog.getWindow().getDecorView()).contains("确定退出登录？"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// With the network cut, the confirmed logout fails with a toast and must leave the session
		// as it was: the token stays and neither screen finishes.
		offline(() -> {
			click(set, R.id.tv_outlogin);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitForToast("退出登录失败");
		});
		assertEquals(token, Constant.USER_TOKEN);
		assertFalse(main.isFinishing() || set.isFinishing());

		click(set, R.id.tv_outlogin);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("退出成功");
		// Success empties both Constant fields and writes islogin false; reading with default true
		// makes a missing key fail the check too.
		assertEquals("", Constant.USER_ID);
		assertEquals("", Constant.USER_TOKEN);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("techeretiaoshi.xml",
				Context.MODE_PRIVATE).getBoolean("islogin", true));
		assertTrue(main.isFinishing() && set.isFinishing());
		// The login screen is started from the settings screen; starting it here lets it run its
		// own startup as a real launch would.
		Intent next = nextStarted(set);
		assertEquals(LoginSystemActivity.class.getName(), next.getComponent().getClassName());
		start(LoginSystemActivity.class, next);

		// The old id and token, sent straight to the help query, must be refused with error 0002,
		// showing the session ended on the server as well.
		assertEquals("0002", JSON.parseObject(ask("help_queryEngineerHelp", "user_id=" + id + "&token=" + token))
				.getString("error"));
		login();
	}

	@Test
	public void exit() throws Exception {
		MainActivity main = login();
		back(main);
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
		// After 2.1 seconds the second press only shows the hint again, so no service is stopped
		// yet; the third press, right after it, stops LocationService and finishes the activity.
		Thread.sleep(2100);
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出", toast());
		assertEquals(null, shadowOf(main).getNextStoppedService());
		back(main);
		assertEquals(LocationService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedback() throws Exception {
		login();
		SystemSetActivity set = start(SystemSetActivity.class);
		FeedbackActivity fb = open(set, R.id.layout_feekback, FeedbackActivity.class);
		// Each row is content, phone and expected toast: blank-only content, an empty phone and a
		// ten-digit phone are refused.
		String[][] cases = { { " ", "13904040010", "请输入投诉内容" }, { "声音有杂音", "", "请输入手机号码" },
				{ "声音有杂音", "1390404001", "请输入正确的手机号码" } };
		for (String[] c : cases) {
			type(fb, R.id.edit_content, c[0]);
			type(fb, R.id.edit_mobile, c[1]);
			click(fb, R.id.btn_submit);
			assertEquals(c[2], toast());
		}
		// The content box still holds the last case's text, so only the phone needs changing
		// before the real submit.
		type(fb, R.id.edit_mobile, "13904040010");
		click(fb, R.id.btn_submit);
		waitForToast("反馈成功");
		assertTrue(fb.isFinishing());
		JSONObject stored = null;
		// Finds the saved row by phone; the last match in the table wins, and no match leaves
		// stored null.
		for (Object o : table("feedback"))
			if ("13904040010".equals(((JSONObject) o).getString("contact_tel")))
				stored = (JSONObject) o;
		assertEquals("声音有杂音", stored.getString("content"));
		// The form never types a title, so theme must hold the default text.
		assertEquals("暂无标题", stored.getString("theme"));
		assertEquals(Constant.USER_ID, stored.getString("engid"));
	}

	@Test
	public void helpAndAbout() throws Exception {
		login();
		SystemSetActivity set = start(SystemSetActivity.class);
		final HelpActivity help = open(set, R.id.layout_help, HelpActivity.class);
		final JSONArray questions = table("help");
		// Polls until the list has one row per help table row, so the text checks below don't run
		// ahead of the load.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) help.findViewById(R.id.listView)).getAdapter().getCount() == questions.size();
			}
		});
		String shown = screenText(help);
		for (Object q : questions)
			assertTrue(shown.contains(((JSONObject) q).getString("question")));

		final Activity about = open(set, R.id.layout_aboutus, AboutusActivity.class);
		String text = null;
		// The expected about text is the news_content of the news row whose type is 33, the last
		// such row if several exist.
		for (Object n : table("news"))
			if ("33".equals(((JSONObject) n).getString("type")))
				text = ((JSONObject) n).getString("news_content");
		final String expected = text;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(about, R.id.text_content).equals(expected);
			}
		});
	}

	/**
	 * Sends only a key-down for Back, then idles so any toast or finish it causes has run before
	 * the caller checks.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A table of the stand-in's store, as it holds it now. */
	private static JSONArray table(String name) throws Exception {
		// Calls get reflectively on the object standIn returns for server.StubServer and db, turns
		// the answer into a string and parses it as a JSON array; it reflects the store at the
		// moment of the call.
		Object store = standIn("server.StubServer", "db");
		return JSON.parseArray(String.valueOf(store.getClass().getMethod("get", Object.class).invoke(store, name)));
	}
}
