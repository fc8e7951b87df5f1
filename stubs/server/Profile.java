/*
 * Backend stand-in (a small replacement for the real backend, which can't be had here): profile endpoints,
 * API.md 2, 4, 7 and 3.7 (engineer info, company, service areas, per-order sign-in, parameter lists, ratings).
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

import server.StubServer.Req;

final class Profile {

	static void register() {
		StubServer.on("engineer_getEngineerInfo", Profile::info);
		StubServer.on("engineer_setEngineerInfo", Profile::setInfo);
		StubServer.on("engineer_setCompany", Profile::setCompany);
		StubServer.on("engineer_getWorkAreaName", Profile::workArea);
		StubServer.on("engineer_updateWorkArea", Profile::setWorkArea);
		StubServer.on("engineer_getIsSign", Profile::isSigned);
		StubServer.on("engineer_getSignDayNum", Profile::signDays);
		StubServer.on("engineer_sign", Profile::sign);
		StubServer.on("para_getParameterByEngineer", Profile::parameters);
		StubServer.on("orderform_viewEvaluateByEngineer", Profile::ratings);
	}

	/** Orders of this engineer that the customer rated. */
	static List<JSONObject> rated(String uid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : StubServer.where("orders", "engineer", uid))
			if ("1".equals(o.getString("eva_status")))
				l.add(o);
		return l;
	}

	static double score(JSONObject o, String k) {
		try {
			return Double.parseDouble(o.getString(k));
		} catch (Exception e) {
			return 0;
		}
	}

	static JSONObject info(Req q) {
		JSONObject o = StubServer.out(q.me);
		int done = 0;
		for (JSONObject order : StubServer.where("orders", "engineer", q.uid))
			if ("3".equals(order.getString("order_status")))
				done++;
		List<JSONObject> rated = rated(q.uid);
		double sum = 0;
		int good = 0;
		for (JSONObject r : rated) {
			double avg = (score(r, "eva_speed") + score(r, "eva_quality") + score(r, "eva_attitude")) / 3;
			sum += avg;
			if (avg >= 4)
				good++;
		}
		o.put("service_num", String.valueOf(done));
		o.put("eva_point", rated.isEmpty() ? "0.0"
				: new BigDecimal(sum / rated.size()).setScale(1, RoundingMode.HALF_UP).toPlainString());
		o.put("satisfaction_radio", rated.isEmpty() ? "0%" : (good * 100 / rated.size()) + "%");
		return StubServer.ok("成功", o);
	}

	/** Fields sent blank are the ones the screen is not editing: they stay as they were. */
	static JSONObject setInfo(Req q) {
		String sex = q.get("sex");
		if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女"))
			return StubServer.fail("性别只能是男或女");
		if (q.has("contact_tel") && !q.get("contact_tel").matches("[0-9+\\-]{5,20}"))
			return StubServer.fail("请输入正确的联系电话");
		String[][] map = { { "realname", "realname" }, { "address", "eng_address" }, { "sex", "sex" },
				{ "contact_tel", "contact_tel" }, { "eng_username", "eng_username" } };
		for (String[] m : map)
			if (q.has(m[0]))
				q.me.put(m[1], q.get(m[0]));
		return StubServer.ok("修改成功");
	}

	/** The one field of the edit screen: sent blank, it is cleared. */
	static JSONObject setCompany(Req q) {
		if (q.p.containsKey("company"))
			q.me.put("company", q.get("company"));
		return StubServer.ok("修改成功");
	}

	static JSONObject workArea(Req q) {
		String a = q.me.getString("workarea_name");
		return StubServer.ok("成功", a == null ? "" : a);
	}

	/** Replaces the list (an empty list clears it). */
	static JSONObject setWorkArea(Req q) {
		Set<String> names = new LinkedHashSet<String>();
		for (String s : q.get("workarea").split("[,，]"))
			if (!s.trim().isEmpty() && !s.trim().equals("null"))
				names.add(s.trim());
		String joined = String.join(",", names);
		q.me.put("workarea", joined);
		q.me.put("workarea_name", joined);
		return StubServer.ok("修改成功");
	}

	static List<JSONObject> signs(Req q, String orderid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : StubServer.where("signs", "orderid", orderid))
			if (q.uid.equals(s.getString("engid")))
				l.add(s);
		return l;
	}

	static boolean signedOn(List<JSONObject> signs, String day) {
		for (JSONObject s : signs)
			if (day.equals(s.getString("sign_date")))
				return true;
		return false;
	}

	static JSONObject isSigned(Req q) {
		if (Orders.mine(q, q.get("orderid")) == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		return StubServer.ok("成功", signedOn(signs(q, q.get("orderid")), StubServer.today()));
	}

	static JSONObject signDays(Req q) {
		if (Orders.mine(q, q.get("orderid")) == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		Set<String> days = new LinkedHashSet<String>();
		for (JSONObject s : signs(q, q.get("orderid")))
			days.add(s.getString("sign_date"));
		return StubServer.ok("成功", String.valueOf(days.size()));
	}

	static JSONObject sign(Req q) {
		JSONObject order = Orders.mine(q, q.get("orderid"));
		if (order == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		if (!"2".equals(order.getString("order_status")))
			return StubServer.fail("订单不在执行中，不能签到");
		if (signedOn(signs(q, order.getString("id")), StubServer.today()))
			return StubServer.fail("今天已经签到过了");
		JSONObject s = new JSONObject(true);
		s.put("orderid", order.getString("id"));
		s.put("engid", q.uid);
		s.put("sign_date", StubServer.today());
		s.put("sign_time", StubServer.now());
		StubServer.insert("signs", s);
		return StubServer.ok("签到成功");
	}

	/** Parameter list of one paratype, in display order. */
	static List<JSONObject> params(String type) {
		List<JSONObject> l = StubServer.where("params", "paratype", type);
		Collections.sort(l, (a, b) -> Integer.compare(a.getIntValue("orderindex"), b.getIntValue("orderindex")));
		return l;
	}

	static JSONObject parameters(Req q) {
		if (!q.has("paratype"))
			return StubServer.fail("缺少参数类型");
		return StubServer.okList("成功", params(q.get("paratype")));
	}

	static JSONObject ratings(Req q) {
		return StubServer.okList("成功", StubServer.newest(rated(q.uid), "eva_time"));
	}
}
