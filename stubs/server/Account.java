/*
 * Backend stand-in (a small replacement for the real backend, which can't be had here): account endpoints,
 * API.md 1 (login, verification code, register, change password, logout, certification / enterPlatform).
 */
package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;

import server.StubServer.Req;

final class Account {
	/** cellphone -> last code sent to it */
	static final Map<String, String> CODES = new HashMap<String, String>();
	static final Random RND = new Random();

	static void register() {
		StubServer.on("engineer_login", Account::login);
		StubServer.on("user_sendVerificationCode", Account::sendCode);
		StubServer.on("engineer_addEngineer", Account::addEngineer);
		StubServer.on("engineer_changePassword", Account::changePassword);
		StubServer.on("engineer_logout", Account::logout);
		StubServer.on("engineer_enterPlatform", Account::enterPlatform);
	}

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	/** The engineer with a fresh token, as login/register/change password answer. */
	static JSONObject withToken(JSONObject eng) {
		JSONObject o = StubServer.out(eng);
		o.put("token", StubServer.newSession(eng));
		return o;
	}

	static JSONObject login(Req q) {
		String phone = q.get("cellphone");
		if (phone.isEmpty() || q.raw("password").isEmpty())
			return StubServer.fail("手机号和密码不能为空");
		JSONObject eng = StubServer.find("engineers", "eng_cellphone", phone);
		if (eng == null)
			return StubServer.fail("该手机号尚未注册");
		if (!q.raw("password").equals(eng.getString("_password")))
			return StubServer.fail("密码错误");
		eng.put("eng_latest_login_time", StubServer.now());
		return StubServer.ok("登录成功", withToken(eng));
	}

	static JSONObject sendCode(Req q) {
		String phone = q.get("cellphone");
		if (!isPhone(phone))
			return StubServer.fail("请输入正确的手机号码");
		String code = String.format("%06d", RND.nextInt(1000000));
		CODES.put(phone, code);
		// the code goes only by SMS; this console stands in for the phone
		System.out.println("SMS to " + phone + ": " + code);
		JSONObject o = new JSONObject(true);
		o.put("cellphone", phone);
		return StubServer.ok("验证码已发送", o);
	}

	static String checkCode(String phone, String code) {
		String sent = CODES.get(phone);
		if (sent == null)
			return "请先获取验证码";
		if (!sent.equals(code))
			return "验证码错误";
		return null;
	}

	static String checkPassword(String pw) {
		if (pw.length() < 6 || pw.length() > 18)
			return "请输入6-18位的密码";
		return null;
	}

	static JSONObject addEngineer(Req q) {
		String phone = q.get("cellphone"), pw = q.raw("password");
		if (!isPhone(phone))
			return StubServer.fail("请输入正确的手机号码");
		if (StubServer.find("engineers", "eng_cellphone", phone) != null)
			return StubServer.fail("该手机号已注册");
		String why = checkPassword(pw);
		if (why == null)
			why = checkCode(phone, q.get("code"));
		if (why != null)
			return StubServer.fail(why);
		CODES.remove(phone);
		String now = StubServer.now();
		JSONObject e = new JSONObject(true);
		e.put("eng_cellphone", phone);
		e.put("_password", pw);
		e.put("eng_username", "工程师" + phone.substring(7));
		e.put("realname", "");
		e.put("contact_tel", phone);
		e.put("company", "");
		e.put("deposit", "0.00");
		e.put("_balance", "0.00");
		e.put("head_path", "");
		e.put("workarea", "");
		e.put("workarea_name", "");
		e.put("eng_type", "1");
		e.put("eng_type_name", "个人");
		e.put("eng_status", "0");
		e.put("eng_status_note", "未认证");
		e.put("points", "0");
		e.put("eng_register_time", now);
		e.put("eng_latest_login_time", now);
		StubServer.insert("engineers", e);
		return StubServer.ok("注册成功", withToken(e));
	}

	static JSONObject changePassword(Req q) {
		String phone = q.get("cellphone"), pw = q.raw("password");
		JSONObject eng = StubServer.find("engineers", "eng_cellphone", phone);
		if (eng == null)
			return StubServer.fail("该手机号尚未注册");
		String why = checkCode(phone, q.get("code"));
		if (why == null)
			why = checkPassword(pw);
		if (why != null)
			return StubServer.fail(why);
		CODES.remove(phone);
		eng.put("_password", pw);
		return StubServer.ok("修改成功", withToken(eng));
	}

	static JSONObject logout(Req q) {
		StubServer.SESSIONS.remove(q.get("token"));
		return StubServer.ok("退出成功");
	}

	static JSONObject enterPlatform(Req q) {
		JSONObject me = q.me;
		String type = q.get("eng_type");
		if (!type.equals("1") && !type.equals("2"))
			return StubServer.fail("请选择认证类型");
		if (!q.has("realname") || !q.has("contact_tel"))
			return StubServer.fail(type.equals("1") ? "请填写姓名和联系电话" : "请填写公司名称和联系电话");
		if (type.equals("1") && q.has("workyear")) {
			List<JSONObject> levels = Profile.params("31");
			int i;
			try {
				i = Integer.parseInt(q.get("workyear"));
			} catch (NumberFormatException ex) {
				i = -1;
			}
			if (i < 0 || i >= levels.size())
				return StubServer.fail("请选择工作经验");
			me.put("workyear", levels.get(i).getString("paracode"));
			me.put("workyear_name", levels.get(i).getString("paraname"));
		}
		for (String k : new String[] { "realname", "contact_tel", "experience", "idcard", "corporation" })
			if (q.has(k))
				me.put(k, q.get(k));
		if (q.has("workarea")) {
			me.put("workarea", q.get("workarea"));
			me.put("workarea_name", q.get("workarea"));
		}
		me.put("eng_type", type);
		me.put("eng_type_name", type.equals("1") ? "个人" : "公司");
		if (type.equals("2"))
			me.put("company", q.get("realname"));
		me.put("eng_status", "1");
		me.put("eng_status_note", "已提交认证");
		return StubServer.ok("提交成功");
	}
}
