/*
 * Backend stand-in (a small replacement for the real backend, which can't be had here): money endpoints,
 * API.md 9 (balance and income sums, ledger, withdrawals, bank cards, deposit top-up / refund requests).
 * Ledger rows: change_type/change_style 2 = income, 1 = withdrawal; change_amount signed, apply_time.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import server.StubServer.Req;

final class Money {
	static final String[] PAYTYPES = { "", "快钱", "银联", "支付宝", "微信" };

	static void register() {
		StubServer.on("cashchange_getEngineerAccountSum", Money::accountSum);
		StubServer.on("cashchange_getEngineerMonthSum", Money::monthSum);
		StubServer.on("cashchange_queryEngineerCash", Money::ledger);
		StubServer.on("cashchange_createEngineerCash", Money::withdraw);
		StubServer.on("bill_createEngineerBank", Money::addCard);
		StubServer.on("bill_queryEngineerBankList", Money::cards);
		StubServer.on("deposit_createDeposit", Money::deposit);
	}

	static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static String fmt(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A stored amount; missing or unreadable is zero. */
	static BigDecimal money(JSONObject o, String key) {
		BigDecimal b = money(String.valueOf(o.getString(key)));
		return b == null ? BigDecimal.ZERO : b;
	}

	static List<JSONObject> records(Req q) {
		return StubServer.where("cash", "engid", q.uid);
	}

	/** yyyyMM or yyyy-MM of the request -> yyyy-MM prefix of apply_time; blank = this month. */
	static String month(Req q) {
		String m = q.get("month").replace("-", "");
		if (!m.matches("\\d{6}"))
			return m.isEmpty() ? StubServer.today().substring(0, 7) : null;
		return m.substring(0, 4) + "-" + m.substring(4);
	}

	/** status=1: account balance; otherwise the total income. */
	static JSONObject accountSum(Req q) {
		if (q.get("status").equals("1"))
			return StubServer.ok("成功", fmt(money(q.me, "_balance")));
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject r : records(q))
			if ("2".equals(r.getString("change_type")))
				sum = sum.add(money(r, "change_amount"));
		return StubServer.ok("成功", fmt(sum));
	}

	static JSONObject monthSum(Req q) {
		String m = month(q);
		if (m == null)
			return StubServer.fail("月份格式不正确");
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject r : records(q))
			if (String.valueOf(r.getString("apply_time")).startsWith(m)
					&& (!q.has("cashstyle") || q.get("cashstyle").equals(r.getString("change_style"))))
				sum = sum.add(money(r, "change_amount"));
		return StubServer.ok("成功", sum.setScale(2, RoundingMode.HALF_UP));
	}

	static JSONObject ledger(Req q) {
		String m = month(q);
		if (m == null)
			return StubServer.fail("月份格式不正确");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : records(q))
			if (String.valueOf(r.getString("apply_time")).startsWith(m))
				l.add(r);
		return StubServer.okList("成功", StubServer.newest(l, "apply_time"));
	}

	static JSONObject withdraw(Req q) {
		BigDecimal amount = money(q.get("yts_cashchange.change_amount"));
		if (amount == null || amount.signum() <= 0)
			return StubServer.fail("请输入正确的提现金额");
		JSONObject card = null;
		for (JSONObject c : StubServer.where("bankcards", "engid", q.uid))
			if (c.getString("bankaccount").equals(q.get("yts_cashchange.cash_number")))
				card = c;
		if (card == null)
			return StubServer.fail("请选择提现的银行卡");
		BigDecimal balance = money(q.me, "_balance");
		if (amount.compareTo(balance) > 0)
			return StubServer.fail("提现金额超过账户余额（可提现￥" + fmt(balance) + "）");
		q.me.put("_balance", fmt(balance.subtract(amount)));
		String acc = card.getString("bankaccount");
		JSONObject r = new JSONObject(true);
		r.put("engid", q.uid);
		r.put("change_type", q.has("yts_cashchange.change_type") ? q.get("yts_cashchange.change_type") : "1");
		r.put("change_style", q.has("yts_cashchange.change_style") ? q.get("yts_cashchange.change_style") : "1");
		r.put("change_amount", "-" + fmt(amount));
		r.put("cash_number", acc);
		r.put("note", "提现至" + card.getString("bankname") + "（尾号" + acc.substring(acc.length() - 4) + "）");
		r.put("change_status", "0");
		r.put("apply_time", StubServer.now());
		StubServer.insert("cash", r);
		return StubServer.ok("提现成功", r);
	}

	static JSONObject addCard(Req q) {
		JSONObject bank = null;
		for (JSONObject b : Profile.params("1"))
			if (b.getString("paracode").equals(q.get("bankcode")))
				bank = b;
		if (bank == null)
			return StubServer.fail("请选择银行");
		String acc = q.get("bankaccount").replace(" ", "");
		if (!acc.matches("\\d{12,19}"))
			return StubServer.fail("请输入正确的银行卡号");
		if (!q.has("bank_username"))
			return StubServer.fail("请输入持卡人姓名");
		for (JSONObject c : StubServer.where("bankcards", "engid", q.uid))
			if (acc.equals(c.getString("bankaccount")))
				return StubServer.fail("该银行卡已添加");
		JSONObject c = new JSONObject(true);
		c.put("engid", q.uid);
		c.put("bankcode", bank.getString("paracode"));
		c.put("bankname", bank.getString("paraname"));
		c.put("bankaccount", acc);
		c.put("bank_username", q.get("bank_username"));
		c.put("create_time", StubServer.now());
		StubServer.insert("bankcards", c);
		return StubServer.ok("添加成功");
	}

	static JSONObject cards(Req q) {
		return StubServer.okList("成功", StubServer.where("bankcards", "engid", q.uid));
	}

	/** type 1: top-up request (waits for payment, so the deposit does not change); type 2: refund request. */
	static JSONObject deposit(Req q) {
		String type = q.get("type");
		BigDecimal amount = money(q.get("amount"));
		if (amount == null || amount.signum() <= 0)
			return StubServer.fail("请输入正确的金额");
		int pay;
		try {
			pay = Integer.parseInt(q.get("paytype"));
		} catch (NumberFormatException e) {
			pay = type.equals("2") ? 1 : 0;
		}
		if (pay < 1 || pay >= PAYTYPES.length)
			return StubServer.fail("请选择支付方式");
		BigDecimal deposit = money(q.me, "deposit");
		String info;
		if (type.equals("1")) {
			info = "充值申请已提交";
		} else if (type.equals("2")) {
			if (deposit.signum() <= 0)
				return StubServer.fail("没有可退还的保证金");
			if (amount.compareTo(deposit) > 0)
				return StubServer.fail("退还金额超过保证金（￥" + fmt(deposit) + "）");
			for (JSONObject d : StubServer.where("deposits", "engid", q.uid))
				if ("2".equals(d.getString("type")) && "0".equals(d.getString("status")))
					return StubServer.fail("已有退还申请正在处理中");
			info = "申请退还保证金成功";
		} else {
			return StubServer.fail("类型不正确");
		}
		JSONObject d = new JSONObject(true);
		d.put("engid", q.uid);
		d.put("type", type);
		d.put("type_name", type.equals("1") ? "充值" : "退还");
		d.put("amount", fmt(amount));
		d.put("paytype", String.valueOf(pay));
		d.put("paytype_name", PAYTYPES[pay]);
		d.put("note", q.get("note"));
		d.put("status", "0");
		d.put("status_name", type.equals("1") ? "待支付" : "审核中");
		d.put("create_time", StubServer.now());
		StubServer.insert("deposits", d);
		return StubServer.ok(info, d);
	}
}
