/*
 * Covers the money screens of the Mine tab: the account statement with its month picker,
 * withdrawing to a chosen card, adding a card, the deposit page with top-up and refund, and the
 * payment results. Helpers wait for data before tests read it: mine for the dashboard figures,
 * account for the statement and its records. The payment tests set static result fields on PayTask
 * and WXAPIFactory to choose the outcome and reset them in finally. Results moving between screens
 * are passed by hand with receiveResult, using the finished screen's result code and intent.
 */
package com.sytaro.etiaoshi.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.AlipayActivity;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.mine.AddBankCardActivity;
import com.sytaro.etiaoshi.activity.mine.AddPermionMoneyActivity;
import com.sytaro.etiaoshi.activity.mine.ApalyBackActivity;
import com.sytaro.etiaoshi.activity.mine.MineBalanceActivity;
import com.sytaro.etiaoshi.activity.mine.OutMoneyActivity;
import com.sytaro.etiaoshi.activity.mine.PermionMoneyActivity;
import com.sytaro.etiaoshi.activity.mine.SelectBankActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

public class MoneyJobsTest extends JobTestBase {

	/** Logs in and opens the Mine tab once its dashboard data (deposit, balance) has arrived. */
	private static MainActivity mine() throws Exception {
		final MainActivity main = login();
		click(main, R.id.rb_mine);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Treats ￥0.00 in either field as not yet loaded, so the wait ends only when both
				// figures are set.
				return !text(main, R.id.tv_permeprice).equals("￥0.00") && !text(main, R.id.tv_balance).equals("￥0.00");
			}
		});
		return main;
	}

	/**
	 * Joins each row's rendered text, with a | after each, rendering by position with getView so
	 * rows out of sight count too.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(screenText(list.getAdapter().getView(i, null, list))).append("|");
		return sb.toString();
	}

	private static MineBalanceActivity account(MainActivity main) throws Exception {
		final MineBalanceActivity a = open(main, R.id.layout_balance, MineBalanceActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Ready when the difference and total texts are nonempty and at least one record
				// is listed.
				return text(a, R.id.tv_comparebalance).length() > 0 && text(a, R.id.tv_totalin).length() > 0
						&& ((ListView) a.findViewById(R.id.lv_coustomrecord)).getAdapter().getCount() > 0;
			}
		});
		return a;
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog d = null;
		// Keeps the last DatePickerDialog among those shown, so an older dialog from an earlier
		// pick is passed over; with none shown, d stays null.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof DatePickerDialog)
				d = (DatePickerDialog) shown;
		// Month is zero-based, so 0 is January.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void myAccountShowsTheMonthTheDifferenceTheTotalAndTheRecords() throws Exception {
		MineBalanceActivity a = account(mine());
		assertEquals("￥1150.00", text(a, R.id.tv_totalbanlance));
		assertEquals("- ￥1030.0", text(a, R.id.tv_comparebalance));
		assertEquals("3330.00", text(a, R.id.tv_totalin));
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// Each record row renders on separate lines the day, the timestamp, the description and
		// the amount; for a yyyy-MM month string, substring(5) keeps MM.
		assertTrue(rows((ListView) a.findViewById(R.id.lv_coustomrecord))
				.contains(month.substring(5) + "-01\n" + month + "-01 09:30:00\n订单YT2016122收入\n850.00"));

		Calendar now = Calendar.getInstance();
		click(a, R.id.layout_date);
		// A date a year back is refused with a toast; January of next year is accepted, shown as
		// the year with 年 and month 1, and it has no records and a zero total.
		pickDate(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		assertEquals("请选择正确的日期", toast());
		click(a, R.id.layout_date);
		pickDate(now.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals((now.get(Calendar.YEAR) + 1) + "年", text(a, R.id.tv_year));
		assertEquals("1", text(a, R.id.tv_month));
		ListView records = (ListView) a.findViewById(R.id.lv_coustomrecord);
		waitUntil(() -> records.getAdapter().getCount() == 0 && text(a, R.id.tv_totalbanlance).equals("￥0.00"));
	}

	@Test
	public void withdrawToAChosenCard() throws Exception {
		MainActivity main = mine();
		BigDecimal before = new BigDecimal(text(main, R.id.tv_balance).substring(1));
		MineBalanceActivity a = account(main);
		int records = ((ListView) a.findViewById(R.id.lv_coustomrecord)).getAdapter().getCount();
		OutMoneyActivity out = open(a, R.id.layout_outmoney, OutMoneyActivity.class);
		// Empty and zero amounts fail the amount check; a huge amount passes it but is stopped for
		// want of a card, so the card check comes before the balance check.
		click(out, R.id.tv_commit);
		assertEquals("提现金额输入不正确", toast());
		type(out, R.id.et_outmoney, "0");
		click(out, R.id.tv_commit);
		assertEquals("提现金额输入不正确", toast());
		type(out, R.id.et_outmoney, "10000000000");
		click(out, R.id.tv_commit);
		assertEquals("请选择银行卡", toast());

		click(out, R.id.layout_selectbank);
		Intent pick = nextStarted(out);
		final SelectBankActivity select = start(SelectBankActivity.class, pick);
		final ListView list = (ListView) select.findViewById(R.id.lv_bank);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// Tapping the first card finishes the picker; its result is forwarded to the withdraw
		// screen as the answer to pick.
		list.getAdapter().getView(0, null, list).performClick();
		assertTrue(select.isFinishing());
		shadowOf(out).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("尾数 3445 储蓄卡", text(out, R.id.tv_carddescrible));

		// One above the balance, in whole units: a balance of 1150.00 gives 1151, and the refusal
		// quotes the balance with two decimals.
		type(out, R.id.et_outmoney, before.add(BigDecimal.ONE).toBigInteger().toString());
		click(out, R.id.tv_commit);
		waitForToast("提现金额超过账户余额（可提现￥" + before.setScale(2) + "）");
		assertFalse(out.isFinishing());
		type(out, R.id.et_outmoney, "100");
		click(out, R.id.tv_commit);
		waitForToast("提现成功");
		assertTrue(out.isFinishing());

		a = account(main);
		ListView l = (ListView) a.findViewById(R.id.lv_coustomrecord);
		// The withdrawal adds exactly one record, and a fresh main screen shows the balance
		// lowered by 100, with two decimals.
		assertEquals(records + 1, l.getAdapter().getCount());
		assertTrue(rows(l).contains("提现至中国工商银行（尾号3445）\n-100.00"));
		final MainActivity again = start(MainActivity.class);
		click(again, R.id.rb_mine);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !text(again, R.id.tv_balance).equals("￥0.00");
			}
		});
		assertEquals("￥" + before.subtract(new BigDecimal(100)).setScale(2), text(again, R.id.tv_balance));
	}

	@Test
	public void addABankCard() throws Exception {
		login();
		final SelectBankActivity select = start(SelectBankActivity.class);
		final ListView list = (ListView) select.findViewById(R.id.lv_bank);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		final int cards = list.getAdapter().getCount();
		click(select, R.id.tv_right);
		Intent addIntent = nextStarted(select);
		final AddBankCardActivity add = start(AddBankCardActivity.class, addIntent);
		final Spinner spinner = (Spinner) add.findViewById(R.id.spinner);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null;
			}
		});
		// Six banks are offered; entry 1 is chosen, and the new row later shows that bank with the
		// last four digits of the accepted number.
		assertEquals(6, spinner.getAdapter().getCount());
		spinner.setSelection(1);
		click(add, R.id.tv_commit);
		// Empty fields are reported before a bad number; ...568 fails the number check, ...445 is
		// already on file and ...569 is accepted.
		assertEquals("银行卡信息不能为空", toast());
		type(add, R.id.et_bankcardnumber, "6217000010001234568");
		type(add, R.id.et_bankcardname, "张伟");
		click(add, R.id.tv_commit);
		assertEquals("银行卡信息不能为空", toast());
		type(add, R.id.et_phonenumber, "13800138000");
		click(add, R.id.tv_commit);
		assertEquals("银行卡号输入不正确", toast());
		type(add, R.id.et_bankcardnumber, "6222020700112233445");
		click(add, R.id.tv_commit);
		waitForToast("该银行卡已添加");
		type(add, R.id.et_bankcardnumber, "6217000010001234569");
		click(add, R.id.tv_commit);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// The add screen's result goes to the card picker, which then reloads until it lists one
		// card more.
		shadowOf(select).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == cards + 1;
			}
		});
		assertTrue(rows(list).contains("中国建设银行\n尾数4569储蓄卡"));
	}

	@Test
	public void myDepositOpensTopUpAndRefund() throws Exception {
		MainActivity main = mine();
		// Strips the ￥ sign so the figure can be matched on the deposit page and in the refund
		// screen's permeprice extra.
		String deposit = text(main, R.id.tv_permeprice).substring(1);
		PermionMoneyActivity p = open(main, R.id.layout_permeprice, PermionMoneyActivity.class);
		assertEquals(deposit + "元", text(p, R.id.tv_permionmoney));
		open(p, R.id.tv_addmoney, AddPermionMoneyActivity.class);
		ApalyBackActivity back = open(p, R.id.tv_apalyback, ApalyBackActivity.class);
		assertEquals(deposit, back.getIntent().getStringExtra("permeprice"));
	}

	@Test
	public void topUpTheDepositWithAlipay() throws Exception {
		// The first getOrderInfo runs with user id 2; after login the second call must carry the
		// logged-in id in its URL.
		Constant.USER_ID = "2";
		new AlipayActivity().getOrderInfo("充值", "保证金充值", "1", "1");
		login();
		assertTrue(new AlipayActivity().getOrderInfo("充值", "保证金充值", "1", "1")
				.contains("deposit_createAlipay.do?user_id=" + Constant.USER_ID + "\""));
		AddPermionMoneyActivity top = start(AddPermionMoneyActivity.class);
		// Empty, non-numeric and zero amounts give the same toast.
		for (String amount : new String[] { "", "abc", "0" }) {
			type(top, R.id.et_chargeprice, amount);
			click(top, R.id.tv_commit);
			assertEquals("充值金额输入不正确", toast());
		}
		type(top, R.id.et_chargeprice, "500");
		click(top, R.id.tv_commit);
		assertEquals("请选择支付方式", toast());
		// With the pay option chosen and the status left as it was, the result is a failure toast
		// and the screen stays; 8000 shows the pending toast and also keeps it; only 9000 finishes
		// it.
		click(top, R.id.rb_apliay_pay);
		click(top, R.id.tv_commit);
		waitForToast("充值失败");
		assertFalse(top.isFinishing());
		try {
			PayTask.resultStatus = "8000";
			click(top, R.id.tv_commit);
			waitForToast("充值结果确认中");
			assertFalse(top.isFinishing());
			PayTask.resultStatus = "9000";
			click(top, R.id.tv_commit);
			waitForToast("充值成功");
			assertTrue(top.isFinishing());
		} finally {
			// Puts the status back to 6001 even when an assertion fails, so later tests don't
			// inherit success.
			PayTask.resultStatus = "6001";
		}
	}

	@Test
	public void theWeChatResultScreenShowsTheReportedResult() throws Exception {
		// With no code set, the screen shows the cancel toast and finishes, the same result as the
		// -2 restored in finally.
		Activity w = start(WXPayEntryActivity.class);
		assertEquals("用户取消", toast());
		assertTrue(w.isFinishing());
		String[] toasts = { "支付成功", "支付失败", "用户取消", "发送失败", "认证失败", "不支持微支付" };
		try {
			// Codes 0 down to -5 map to toasts[-code]; for example, -3 picks toasts[3].
			for (int code = 0; code >= -5; code--) {
				WXAPIFactory.respErrCode = code;
				w = start(WXPayEntryActivity.class);
				assertEquals(toasts[-code], toast());
				assertTrue(w.isFinishing());
			}
			// An unlisted code, 1, must add no toast and leave the screen open.
			int shown = ShadowToast.shownToastCount();
			WXAPIFactory.respErrCode = 1;
			w = start(WXPayEntryActivity.class);
			assertEquals(shown, ShadowToast.shownToastCount());
			assertFalse(w.isFinishing());
		} finally {
			WXAPIFactory.respErrCode = -2;
		}
	}

	@Test
	public void applyForADepositRefund() throws Exception {
		PermionMoneyActivity p = open(mine(), R.id.layout_permeprice, PermionMoneyActivity.class);
		ApalyBackActivity back = open(p, R.id.tv_apalyback, ApalyBackActivity.class);
		click(back, R.id.tv_commit);
		// An empty reason is refused on the spot; the first real request succeeds and closes the
		// screen, while a second is refused because a refund request is already in progress.
		assertEquals("退还原因不能为空", toast());
		type(back, R.id.et_backreson, "不再接单");
		click(back, R.id.tv_commit);
		waitForToast("申请退还保证金成功");
		assertTrue(back.isFinishing());
		back = open(p, R.id.tv_apalyback, ApalyBackActivity.class);
		type(back, R.id.et_backreson, "不再接单");
		click(back, R.id.tv_commit);
		waitForToast("已有退还申请正在处理中");
		assertFalse(back.isFinishing());
	}
}
