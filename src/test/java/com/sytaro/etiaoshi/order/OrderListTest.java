/*
 * Tests of the order tab on MainActivity and of MineOrderActivity. They cover paging and
 * refreshing the new-order list, grabbing and declining orders, the new-order pop-up, the
 * in-progress and finished tabs with search, applying to finish or to dispute, and calls. Grabbing
 * or declining changes what later loads return, so assertions compare against names captured
 * earlier rather than fixed positions. Nearly every check waits for list content, because lists
 * load asynchronously. FUZHOU and assertCall are also used by OrderDetailTest.
 */
package com.sytaro.etiaoshi.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.mine.MineOrderActivity;
import com.sytaro.etiaoshi.activity.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class OrderListTest extends OrderJobBase {
	/**
	 * Project name of order 111, shown on its detail screen and searched for in the in-progress
	 * tab.
	 */
	static final String FUZHOU = "福州路书城多功能厅扩声调试";

	static MainActivity orderTab() throws Exception {
		MainActivity main = login();
		click(main, R.id.rb_order);
		return main;
	}

	/**
	 * The tile chosen on the mine tab decides which list MineOrderActivity opens with: all,
	 * in-progress or finished.
	 */
	static MineOrderActivity mineOrders(MainActivity main, int tile) throws Exception {
		click(main, R.id.rb_mine);
		click(main, tile);
		return open(main, MineOrderActivity.class);
	}

	static void search(Activity a, String name) throws Exception {
		click(a, R.id.tv_etsearch_label);
		// The box must be visible after the label tap; the editor action submits the query as the
		// keyboard's search key does.
		EditText box = (EditText) a.findViewById(R.id.et_search_txt);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setText(name);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	static List<String> names(ListView lv) {
		return column(lv, R.id.tv_projectname);
	}

	static void waitForNames(final ListView lv, final String... names) throws Exception {
		// Matches the exact names in order; with no names it waits for an empty list, as
		// takeAndApply relies on.
		waitUntil(() -> names(lv).equals(Arrays.asList(names)));
	}

	static void waitForState(final ListView lv, final String state) throws Exception {
		// The rows check keeps row(lv, 0) off an empty list. The first row's state text tells
		// which tab's data has arrived.
		waitUntil(() -> rows(lv) > 0 && text(row(lv, 0), R.id.tv_projectstate).equals(state));
	}

	static String buttons(View row) {
		// Joins the state label and both action buttons, so one assertEquals checks all three
		// texts.
		return text(row, R.id.tv_projectstate) + "|" + text(row, R.id.aplayspeak) + "|" + text(row, R.id.tv_aplayover);
	}

	static void assertCall(Activity from, String number) {
		Intent call = nextStarted(from);
		// Compares the action and the tel: data as one string, so a mismatch shows both parts.
		assertEquals(Intent.ACTION_CALL + " tel:" + number, call.getAction() + " " + call.getDataString());
	}

	@Test
	public void newOrdersPageGrabAndDecline() throws Exception {
		MainActivity main = orderTab();
		final ListView lv = list(main, R.id.lv_order);
		// The first page holds 5 orders. Pulling up appends a further page after those 5,
		// unchanged; pulling down reloads a single page of 5.
		waitUntil(() -> rows(lv) == 5);
		View first = row(lv, 0);
		assertEquals("新订单|接单|取消", buttons(first));
		// The service time must be a date range of the form yyyy-MM-dd至yyyy-MM-dd.
		assertTrue(text(first, R.id.tv_servicetime).matches("\\d{4}-\\d\\d-\\d\\d至\\d{4}-\\d\\d-\\d\\d"));
		assertTrue(text(first, R.id.tv_orderprice).matches("￥\\d+"));
		final List<String> page0 = names(lv);
		pull(main, false);
		waitUntil(() -> rows(lv) > 5);
		assertEquals(page0, names(lv).subList(0, 5));
		assertFalse(page0.contains(names(lv).get(5)));
		pull(main, true);
		waitUntil(() -> rows(lv) == 5);

		// The all-orders list under the mine tab shows the same first page as the order tab.
		final ListView ml = list(mineOrders(main, R.id.layout_allorder), R.id.lv_order);
		waitUntil(() -> names(ml).equals(page0));
		final String taken = page0.get(0), declined = page0.get(1);
		row(ml, 0).findViewById(R.id.aplayspeak).performClick();
		waitForToast("抢单成功");
		waitUntil(() -> !names(ml).contains(taken));
		// The index is looked up by name, because taking the first order shifts the positions.
		row(ml, names(ml).indexOf(declined)).findViewById(R.id.tv_aplayover).performClick();
		waitForToast("取消抢单");
		// The list is refilled back to 5 rows without the declined order.
		waitUntil(() -> rows(ml) == 5 && !names(ml).contains(declined));

		// The order tab has not been refreshed since then, so its first row is still the taken
		// order, and both actions on it are refused with toasts.
		click(main, R.id.rb_order);
		row(lv, 0).findViewById(R.id.aplayspeak).performClick();
		waitForToast("您已接过这个订单");
		row(lv, 0).findViewById(R.id.tv_aplayover).performClick();
		waitForToast("该订单不是新订单");
		pull(main, true);
		// After a refresh, neither the taken nor the declined order is offered, and the list still
		// holds 5.
		waitUntil(() -> rows(lv) == 5 && !names(lv).contains(taken) && !names(lv).contains(declined));
		final String grabbed = names(lv).get(0);
		row(lv, 0).findViewById(R.id.aplayspeak).performClick();
		waitForToast("抢单成功");
		waitUntil(() -> !names(lv).contains(grabbed));
		// The newly grabbed order must then appear in the in-progress tab and be found by search.
		click(main, R.id.rb_order_going);
		waitForState(lv, "执行中");
		search(main, grabbed);
		waitForNames(lv, grabbed);
	}

	@Test
	public void theNewOrderPopUpShowsTheFirstAndGrabsIt() throws Exception {
		final MainActivity main = orderTab();
		final ListView lv = list(main, R.id.lv_order);
		waitUntil(() -> rows(lv) > 0);
		final String first = names(lv).get(0);
		// The pop-up appears without any tap once orders have loaded. It shows the first order in
		// the list.
		waitUntil(() -> popUp(main) != null);
		Dialog popUp = popUp(main);
		assertEquals(first, text(popUp.getWindow().getDecorView(), R.id.tv_project_name));
		// Tapping the content opens that order's detail but leaves the pop-up open; only the go
		// button grabs the order and dismisses it.
		popUp.findViewById(R.id.ll_content).performClick();
		assertEquals(OrderDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(popUp.isShowing());
		popUp.findViewById(R.id.tv_go_order).performClick();
		waitForToast("抢单成功");
		assertFalse(popUp.isShowing());
		pull(main, true);
		waitUntil(() -> rows(lv) > 0 && !names(lv).contains(first));
	}

	/**
	 * Returns the dialog that is still showing, was built on main (its context wraps main as the
	 * base context) and holds the go button; this separates it from other dialogs. It returns null
	 * until the pop-up appears, so waitUntil can poll it.
	 */
	static Dialog popUp(Activity main) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == main
					&& d.findViewById(R.id.tv_go_order) != null)
				return d;
		return null;
	}

	@Test
	public void myOrdersInProgressAndFinishedWithSearch() throws Exception {
		MainActivity main = orderTab();
		click(main, R.id.rb_order_going);
		final ListView lv = list(main, R.id.lv_order);
		waitForState(lv, "执行中");
		assertEquals("执行中|申请结束|申请争议", buttons(row(lv, 0)));
		// In-progress rows show the finish and dispute buttons and the log icon.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.image_log).getVisibility());
		search(main, "学校");
		waitForNames(lv, "张杨路学校礼堂扩声调试");
		tapRow(lv, 0);
		// Tapping the search result starts the detail screen for order 113.
		assertEquals("113", nextStarted(main).getStringExtra("orderId"));

		MineOrderActivity mine = mineOrders(main, R.id.layout_overorder);
		final ListView done = list(mine, R.id.lv_order);
		waitUntil(() -> rows(done) >= 3);
		// Once at least three finished rows have loaded, every row must be finished and have its
		// button bar hidden, with the finished tab checked.
		idle();
		assertTrue(((RadioButton) mine.findViewById(R.id.rb_order_over)).isChecked());
		for (int i = 0; i < rows(done); i++) {
			assertEquals("已完成", text(row(done, i), R.id.tv_projectstate));
			assertEquals(View.GONE, row(done, i).findViewById(R.id.layout_aplay_button).getVisibility());
		}
		search(mine, "酒店");
		waitForNames(done, "南京西路酒店会议室调试");
	}

	@Test
	public void applyToFinishOrDisputeAndCallCustomerService() throws Exception {
		MainActivity main = orderTab();
		// The right-hand header button asks before calling customer service; the positive button
		// places the call.
		click(main, R.id.tv_right);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系客服|是否联系客服？", shadowOf(ask).getTitle() + "|" + shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertCall(main, "00000000000");

		click(main, R.id.rb_order_going);
		ListView lv = list(main, R.id.lv_order);
		search(main, FUZHOU);
		waitForNames(lv, FUZHOU);
		row(lv, 0).findViewById(R.id.iv_telphone).performClick();
		assertCall(main, "13688889999");
		// The same flow is run from the main screen and from MineOrderActivity.
		takeAndApply(main, R.id.aplayspeak, "提交申请结束成功", "申请结束");
		takeAndApply(mineOrders(main, R.id.layout_goingorder), R.id.tv_aplayover, "提交申请争议成功", "申请争议");
	}

	/** Takes the first new order, applies on its in-progress row; the order leaves that tab in the state applied for. */
	static void takeAndApply(Activity a, int button, String done, String state) throws Exception {
		ListView lv = list(a, R.id.lv_order);
		click(a, R.id.rb_order_all);
		// Switching to the all tab and waiting for a new order on the first row ensures there is
		// an order to grab.
		waitForState(lv, "新订单");
		String name = names(lv).get(0);
		row(lv, 0).findViewById(R.id.aplayspeak).performClick();
		waitForToast("抢单成功");
		click(a, R.id.rb_order_going);
		// Searching by name narrows the in-progress list to this one order, so the button is
		// pressed on row 0.
		search(a, name);
		waitForNames(lv, name);
		row(lv, 0).findViewById(button).performClick();
		waitForToast(done);
		// After applying, the order leaves the in-progress results, so this waits for an empty
		// list before checking its state on the all tab.
		waitForNames(lv);
		click(a, R.id.rb_order_all);
		search(a, name);
		waitForState(lv, state);
	}
}
