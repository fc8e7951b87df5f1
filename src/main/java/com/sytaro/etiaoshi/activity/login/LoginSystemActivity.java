/*
 * Handles the login screen: it validates the phone number and password, posts them to the login
 * endpoint, and on success saves the returned user id and token before opening MainActivity. The
 * stored phone number is read back in onCreate to prefill the field. The register and
 * forgot-password links each open their own screen. After a successful login, startBaiduSend
 * starts Baidu push and installs a custom notification style.
 */
package com.sytaro.etiaoshi.activity.login;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.List;

@ContentView(R.layout.activity_login_system)
public class LoginSystemActivity extends BaseActivity {
	@ViewInject(R.id.tv_loginsystem)
	TextView mTvLoginSystem;
	@ViewInject(R.id.tv_register)
	TextView mTvRegister;
	@ViewInject(R.id.tv_forgetpass)
	TextView mTvForgetPass;
	@ViewInject(R.id.et_phonenumber)
	EditText mEtPhoneNumber;
	@ViewInject(R.id.et_password)
	EditText mEtPassWord;
	/**
	 * Preference store backed by "techeretiaoshi.xml"; login writes the user id, token, phone
	 * number and login flag here, and onCreate reads the phone number back.
	 */
	private SharePreferenceUtil mSpu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitle("登录");
		setLeft(0, "", false);
		mSpu = new SharePreferenceUtil(this, "techeretiaoshi.xml");
		// Prefills the phone number saved by the last successful login.
		mEtPhoneNumber.setText(mSpu.getPhoneNumber());
	}

	@OnClick({ R.id.tv_loginsystem, R.id.tv_register, R.id.tv_forgetpass })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_loginsystem:
			LoginSystem();
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forgetpass:
			startActivity(new Intent(this, ForgetPassWordActivity.class));
			break;
		}
	}

	private void LoginSystem() {
		String phonenumber = mEtPhoneNumber.getText().toString().trim();
		String password = mEtPassWord.getText().toString().trim();
		// The checks run in order and stop at the first failure, each showing its own toast; a
		// request is sent only when every check passes.
		if (ADIWebUtils.isNvl(phonenumber) || ADIWebUtils.isNvl(password)) {
			ADIWebUtils.showToast(this, "不能为空");
		} else if (!TempUtils.isNumeric(phonenumber)) {
			ADIWebUtils.showToast(this, "请输入正确的用户账号");
		}  else if (!TempUtils.isPhoneNum(phonenumber)) {
			ADIWebUtils.showToast(this, "请输入正确的手机号码");
		}	else if (password.length() < 6 || password.length() > 18) {
			ADIWebUtils.showToast(this, "请输入6-18位的字母和数字");
		}	else {
			// The password that is sent is the filtered form of the one checked above, and it goes
			// through encodeParam before being put in the form body.
			password = TempUtils.StringFilter(password).trim().toString();
			String data = "cellphone=" + phonenumber + "&password=" + TempUtils.encodeParam(password);
			// The progress dialog is closed first in both responseOk and responseError.
			ADIWebUtils.showDialog(this, "正在登录中...");
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_login.do", data,
					new GetPostUtil.MyHttpResponse() {				
						@Override
						public void responseOk(String s) {
							ADIWebUtils.closeDialog();
							try {
								JSONObject resobj = JSONObject.parseObject(s);							
								// The server code "0000" means success; any other code shows the
								// server's "information" text instead.
								if (resobj.getString("error").equals("0000")) {
									// Only the first entry of "datas" is used; an empty array
									// throws here and falls into the catch below.
									List<UserData> mUserData = JSONArray.parseArray(resobj.getJSONArray("datas").toJSONString(),UserData.class);
									
									// The id and token go both to the in-memory Constant fields
									// and to preferences, so later screens and later launches can
									// read them.
									Constant.USER_ID = mUserData.get(0).getId();
									Constant.USER_TOKEN = mUserData.get(0)
											.getToken();
									mSpu.setUserId(mUserData.get(0).getId());
									mSpu.setToken(mUserData.get(0).getToken());
									mSpu.setPhoneNumber(mEtPhoneNumber
											.getText().toString().trim());
									mSpu.setIsLogin(true);
									// Push starts only after the credentials are saved.
									startBaiduSend();
									ADIWebUtils.showToast(LoginSystemActivity.this, "登录成功");
									startActivity(new Intent(
											LoginSystemActivity.this,
											MainActivity.class));
								} else {
							    	ADIWebUtils.showToast(LoginSystemActivity.this, resobj.getString("information"));
								}
							} catch (Exception e) {
								// Reached when the response cannot be parsed or lacks "error" or
								// "datas".
								ADIWebUtils.showToast(LoginSystemActivity.this, "获取数据失败");
							}
						}

						@Override
						public void responseError(String s) {						
							// A transport error only closes the dialog and shows no message.
							ADIWebUtils.closeDialog();
						}
					});
		}
	}

	/**
	 * Registers with Baidu push using the manifest's "api_key" meta value, then builds the
	 * notification look from resources found by name; getIdentifier returns 0 for a name that does
	 * not exist.
	 */
	private void startBaiduSend() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// Push: 以 apikey 的方式登录（登录类型 0），apikey 存放于 manifest 文件中
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));

		// Push: 设置自定义的通知样式，编号 1 与 setNotificationBuilder 的第二个参数对应
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("logo", "drawable",
				pkgName));
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// Registers the builder under id 1.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}
}
