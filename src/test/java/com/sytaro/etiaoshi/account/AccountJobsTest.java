package com.sytaro.etiaoshi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.login.CommitLevoActivity;
import com.sytaro.etiaoshi.activity.login.ForgetPassWordActivity;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.activity.login.RegisterActivity;
import com.sytaro.etiaoshi.activity.login.UserContactActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 2-4 of JOBS.md: log in, register (with the agreement), reset a forgotten password. */
public class AccountJobsTest extends JobTestBase {

	@Test
	public void logIn() throws Exception {
		MainActivity main = login();
		assertTrue(main.getWindow().getDecorView().isShown());
		// The login screen saves its state in this preferences file; the user id and token there
		// must equal the values held in Constant.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("techeretiaoshi.xml",
				Context.MODE_PRIVATE);
		assertEquals(PHONE, sp.getString("phonenumber", ""));
		assertTrue(sp.getBoolean("islogin", false));
		assertEquals(Constant.USER_ID, sp.getString("userid", ""));
		assertEquals(Constant.USER_TOKEN, sp.getString("token", ""));
		// Without this, the two comparisons above would also pass if both sides were empty.
		assertFalse(Constant.USER_TOKEN.isEmpty());
		assertTrue(PushManager.isWorkStarted());
		// A new login screen comes up filled with the number saved by the earlier login.
		LoginSystemActivity again = start(LoginSystemActivity.class);
		assertEquals(PHONE, text(again, R.id.et_phonenumber));
		// rotated: the restored tabs are used, not four more laid over them
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup().recreate();
		assertEquals(4, ((ViewGroup) turned.get().findViewById(R.id.home_content)).getChildCount());
		// This controller is not in JobTestBase's started list, so it is destroyed here to stop
		// its timers with the test.
		turned.pause().stop().destroy();
	}

	@Test
	public void logInChecksAndRefusals() throws Exception {
		LoginSystemActivity login = start(LoginSystemActivity.class);
		// Each row is phone, password and the expected toast: a number with a letter gets the
		// account message, the dashed number and the one starting 12 get the phone message, and a
		// five-character password gets the length message.
		String[][] cases = { { "", PASSWORD, "不能为空" }, { PHONE, " ", "不能为空" },
				{ "1380a138000", "12", "请输入正确的用户账号" }, { "138-0013800", "12", "请输入正确的手机号码" },
				{ "12800138000", "12", "请输入正确的手机号码" }, { PHONE, "12345", "请输入6-18位的字母和数字" } };
		for (String[] c : cases) {
			type(login, R.id.et_phonenumber, c[0]);
			type(login, R.id.et_password, c[1]);
			click(login, R.id.tv_loginsystem);
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		// None of the rejected taps may have started another screen.
		assertEquals(null, nextStarted(login));
		type(login, R.id.et_phonenumber, PHONE);
		type(login, R.id.et_password, "wrong-pw");
		click(login, R.id.tv_loginsystem);
		waitForToast("密码错误");
		type(login, R.id.et_phonenumber, "13904040009");
		click(login, R.id.tv_loginsystem);
		waitForToast("该手机号尚未注册");
		assertEquals(null, nextStarted(login));
	}

	@Test
	public void register() throws Exception {
		LoginSystemActivity login = start(LoginSystemActivity.class);
		// open taps the link, checks the class of the screen it launched and starts that screen.
		RegisterActivity reg = open(login, R.id.tv_register, RegisterActivity.class);
		Activity contact = open(reg, R.id.tv_userContact, UserContactActivity.class);
		click(contact, R.id.tv_commit);
		assertTrue(contact.isFinishing());

		register(reg, "13904040001", "abc123");
		waitForToast("注册成功");
		// A successful registration starts CommitLevoActivity, which is opened and left to run
		// before the new account logs in.
		Intent next = nextStarted(reg);
		assertEquals(CommitLevoActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Constant.USER_TOKEN.isEmpty());
		start(CommitLevoActivity.class, next);
		login("13904040001", "abc123");
	}

	@Test
	public void registerChecksAndRefusals() throws Exception {
		final RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.tv_getcode);
		assertEquals("请先输入手机号码", toast());
		type(reg, R.id.et_phonenumber, "12904040002");
		click(reg, R.id.tv_getcode);
		assertEquals("请输入正确的手机号码", toast());
		assertFalse(ask("user_sendVerificationCode", "cellphone=13904040002").contains("verification_code"));
		String code = sendCode(reg, "13904040002");
		// Rows are phone, code, password and toast; the last row is valid except for the unticked
		// agreement, which is therefore checked only after the fields.
		String[][] cases = { { "13904040002", "", "abc123", "注册信息不能为空" },
				{ "1390404000", code, "abc123", "请输入正确的手机号" },
				{ "13904040002", code, "abc12", "请输入6-18位的字母和数字" },
				{ "13904040002", code, "abc123", "请同意注册用户协议" } };
		for (String[] c : cases) {
			type(reg, R.id.et_phonenumber, c[0]);
			type(reg, R.id.et_code, c[1]);
			type(reg, R.id.et_password, c[2]);
			click(reg, R.id.tv_next);
			assertEquals(c[3], toast());
		}
		((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(true);
		type(reg, R.id.et_code, code + "1");
		click(reg, R.id.tv_next);
		waitForToast("验证码错误");
		assertEquals(null, nextStarted(reg));

		RegisterActivity again = start(RegisterActivity.class);
		// PHONE is the account that login() signs in with, so registering it again is refused.
		register(again, PHONE, "abc123");
		waitForToast("该手机号已注册");
		assertEquals(null, nextStarted(again));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		register(start(RegisterActivity.class), "13904040003", "old123");
		waitForToast("注册成功");
		LoginSystemActivity login = start(LoginSystemActivity.class);
		ForgetPassWordActivity forget = open(login, R.id.tv_forgetpass, ForgetPassWordActivity.class);
		String code = sendCode(forget, "13904040003");
		type(forget, R.id.et_code, "000000");
		// The new password holds &, +, = and %, which form encoding has to escape; the login
		// further down uses the same text.
		type(forget, R.id.et_password, "n&w+4=%6");
		click(forget, R.id.tv_commit);
		waitForToast("验证码错误");
		type(forget, R.id.et_code, code);
		click(forget, R.id.tv_commit);
		waitForToast("修改成功");
		assertEquals(LoginSystemActivity.class.getName(), nextStarted(forget).getComponent().getClassName());
		login("13904040003", "n&w+4=%6");
		login = start(LoginSystemActivity.class);
		type(login, R.id.et_phonenumber, "13904040003");
		type(login, R.id.et_password, "old123");
		click(login, R.id.tv_loginsystem);
		waitForToast("密码错误");
	}

	@Test
	public void resetChecksAndRefusals() throws Exception {
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
		click(forget, R.id.tv_getcode);
		assertEquals("请先输入手机号码", toast());
		String code = sendCode(forget, "13904040004");
		String[][] cases = { { "13904040004", code, "", "注册信息不能为空" },
				{ "23904040004", code, "abc123", "请输入正确的手机号" },
				{ "13904040004", code, "abc12", "请输入6-18位的字母和数字" } };
		for (String[] c : cases) {
			type(forget, R.id.et_phonenumber, c[0]);
			type(forget, R.id.et_code, c[1]);
			type(forget, R.id.et_password, c[2]);
			click(forget, R.id.tv_commit);
			assertEquals(c[3], toast());
		}
		type(forget, R.id.et_password, "abc123");
		click(forget, R.id.tv_commit);
		waitForToast("该手机号尚未注册");
		assertEquals(null, nextStarted(forget));
	}

	@Test
	public void registerWithoutNetwork() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_phonenumber, "13904040005");
		type(reg, R.id.et_code, "123456");
		type(reg, R.id.et_password, "abc123");
		((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(true);
		// Fields and agreement are set beforehand, so tv_next passes the screen's checks and
		// actually sends a request while the port is closed.
		offline(() -> {
			for (int id : new int[] { R.id.tv_getcode, R.id.tv_next }) {
				// Cleared so that the first tap's identical toast cannot satisfy the wait for the
				// second.
				ShadowToast.reset();
				click(reg, id);
				waitForToast("获取数据失败");
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		});
	}

	/** Fills in the register screen with a fresh code, ticks the agreement and taps next. */
	private static void register(RegisterActivity reg, String phone, String password) throws Exception {
		type(reg, R.id.et_code, sendCode(reg, phone));
		type(reg, R.id.et_password, password);
		((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(true);
		click(reg, R.id.tv_next);
	}

	/** Asks for a code on the screen (the 60 s countdown starts) and reads the SMS the stand-in sent. */
	private static String sendCode(final Activity screen, String phone) throws Exception {
		type(screen, R.id.et_phonenumber, phone);
		click(screen, R.id.tv_getcode);
		waitForToast("发送成功");
		final TextView button = (TextView) screen.findViewById(R.id.tv_getcode);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return button.getText().toString().equals("60s ");
			}
		});
		// The code button stays disabled while the countdown runs.
		assertFalse(button.isEnabled());
		return smsCode(phone);
	}
}
