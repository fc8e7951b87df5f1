/*
 * Registers an account. The user asks for a verification code for a phone number, then submits the
 * phone number, password and code together with the agreement checkbox. sendCode throttles taps
 * and, when the server reports success, changeBtnStatue runs a 60-second countdown on the get-code
 * button. A successful registration sets the global user id and token and opens
 * CommitLevoActivity.
 */
package com.sytaro.etiaoshi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activty_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.tv_getcode)
	TextView mTvGetCode;
	@ViewInject(R.id.et_phonenumber)
	EditText mEtPhoneNumber;
	@ViewInject(R.id.et_code)
	EditText mEtCode;
	@ViewInject(R.id.et_password)
	EditText mEtPassWord;

	@ViewInject(R.id.tv_next)
	TextView mTvNext;
	@ViewInject(R.id.register_agree)
	CheckBox mRegisterAgree;
	@ViewInject(R.id.tv_userContact)
	TextView mTvUserContant;
	/**
	 * The phone number the last code request was made for.
	 */
	private String res_mobile;
	/**
	 * Time of the last get-code tap, used to ignore taps that come less than 2 seconds apart.
	 */
	private long currentTime;
	private Timer timer;
	/**
	 * Countdown value shown on the button; it is reset to 60 when the countdown ends.
	 */
	private int count = 60;// 重新获取验证码时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("注册");
	}

	@OnClick({ R.id.tv_getcode, R.id.tv_next, R.id.tv_userContact })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_getcode:
			sendCode();
			break;
		case R.id.tv_userContact:
			startActivity(new Intent(this, UserContactActivity.class));
			break;
		case R.id.tv_next:
			RegisterAccount();
			break;
		}
	}

	private void RegisterAccount() {
		String account = mEtPhoneNumber.getText().toString();
		String password = mEtPassWord.getText().toString();
		String registercode = mEtCode.getText().toString();
		// The fields are not trimmed here, unlike in sendCode, so spaces count toward the password
		// length.
		if (ADIWebUtils.isNvl(registercode) || ADIWebUtils.isNvl(account)
				|| ADIWebUtils.isNvl(password)) {
			ADIWebUtils.showToast(this, "注册信息不能为空");
		} else if (!TempUtils.isPhoneNum(account)) {
			ADIWebUtils.showToast(this, "请输入正确的手机号");
		} else if (!TempUtils.isPhoneNum(account)) {
			ADIWebUtils.showToast(this, "请输入正确的手机号码");
		} else if (password.length() < 6 || password.length() > 18) {
			ADIWebUtils.showToast(this, "请输入6-18位的字母和数字");
		} else if (!mRegisterAgree.isChecked()) {
			ADIWebUtils.showToast(this, "请同意注册用户协议");
		} else {
			// The phone number is put in the body as typed, while the password and code go through
			// encodeParam.
			String data = "cellphone=" + account + "&password=" + TempUtils.encodeParam(password)
					+ "&code=" + TempUtils.encodeParam(registercode);
			ADIWebUtils.showDialog(this, "正在注册...");
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_addEngineer.do", data,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String s) {
							ADIWebUtils.closeDialog();
							// This handler has no try block, so a malformed response throws from
							// here.
							JSONObject obj = JSONObject.parseObject(s);
							// "0000" means success; the first user in "datas" supplies the id and
							// token, which are kept only in Constant and not written to
							// preferences.
							if (obj.getString("error").equals("0000")) {
								ADIWebUtils.showToast(RegisterActivity.this,
										"注册成功");
								List<UserData> mUserData = JSONArray.parseArray(obj.getJSONArray("datas").toJSONString(),UserData.class);
								Constant.USER_ID = mUserData.get(0).getId();
								Constant.USER_TOKEN = mUserData.get(0)
										.getToken();
								startActivity(new Intent(
										RegisterActivity.this,
										CommitLevoActivity.class));
							} else {
								ADIWebUtils.showToast(RegisterActivity.this,
										obj.getString("information"));
							}
						}

						@Override
						public void responseError(String s) {
							ADIWebUtils.closeDialog();
							ADIWebUtils.showToast(RegisterActivity.this,
									"获取数据失败");
						}
					});
		}
	}

	private void sendCode() {
		res_mobile = mEtPhoneNumber.getText().toString().trim();
		if (ADIWebUtils.isNvl(res_mobile)) {
			ADIWebUtils.showToast(this, "请先输入手机号码");
		} else if (!TempUtils.isPhoneNum(res_mobile)) {
			ADIWebUtils.showToast(this, "请输入正确的手机号码");
		} else if (System.currentTimeMillis() - currentTime < 2000) {
			currentTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			String data = "cellphone=" + res_mobile;
			ADIWebUtils.showDialog(this, "正在发送...");
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/user_sendVerificationCode.do",
					data, new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String s) {
							try {
								ADIWebUtils.closeDialog();
								JSONObject obj = JSONObject.parseObject(s);

								// On any code other than "0000" the dialog closes with no message
								// and the button stays enabled.
								if (obj.getString("error").equals("0000")) {
									ADIWebUtils
											.showToast(RegisterActivity.this, "发送成功");
									changeBtnStatue();
								}
							} catch (Exception e) {
								ADIWebUtils.showToast(RegisterActivity.this,
										"获取数据失败");
							}
						}

						@Override
						public void responseError(String s) {
							ADIWebUtils.closeDialog();
							ADIWebUtils.showToast(RegisterActivity.this, "获取数据失败");
						}
					});
		}
	}

	/**
	 * Disables the button and ticks once a second, the first tick at once. Each tick posts to the
	 * UI thread because Timer runs on its own thread.
	 */
	private void changeBtnStatue() {
		mTvGetCode.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shows the value, then decrements it. The label goes "60s", "59s" … "1s";
						// after "1s" the count reaches 0 and the button resets.
						mTvGetCode.setText(String.valueOf(count--) + "s ");
						if (count == 0) {
							mTvGetCode.setText("获取验证码");
							// Cancelling stops further ticks; count is reset so the next countdown
							// starts again from 60.
							timer.cancel();
							mTvGetCode.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.shape_orange_corner));
							mTvGetCode.setEnabled(true);
							count = 60;
						}
					}
				});
			}
		}, 0, 1000);
	}
}
