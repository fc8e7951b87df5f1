/*
 * Settings screen whose rows open the feedback, help and about screens, and whose log-out entry
 * asks for confirmation before calling the logout endpoint. When that request returns, the user id
 * and token held in Constant are emptied and the activities tracked by MyActivityManager are
 * finished. The saved login flag is then cleared and the login screen is started. A failed request
 * only shows a toast and leaves the session as it was.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.MyActivityManager;

/**
 * 系统设置 界面
 */
@ContentView(R.layout.activity_systemset)
public class SystemSetActivity extends BaseActivity {
	@ViewInject(R.id.layout_versionupdate)
	LinearLayout mLayoutVersionUpdate;
	@ViewInject(R.id.layout_feekback)
	LinearLayout mLayoutFeekback;
	@ViewInject(R.id.layout_help)
	LinearLayout mLayoutHelp;
	@ViewInject(R.id.layout_aboutus)
	LinearLayout mLayoutAboutus;
	@ViewInject(R.id.tv_versioncode)
	TextView mTvVersionCode;
	@ViewInject(R.id.tv_outlogin)
	TextView mTvOutLogin;

	@ViewInject(R.id.cb_messageout)
	CheckBox mCbMessageout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
	}

	/** 点击事件 */
	@OnClick({ R.id.layout_feekback, R.id.layout_help, R.id.layout_aboutus,
			R.id.tv_outlogin })
	public void OnClick(View v) {
		// Receives the ids bound by the annotation; any other id falls through to default.
		switch (v.getId()) {

		case R.id.layout_feekback: {
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
		case R.id.layout_help:
			// 帮助
			startActivity(new Intent(this, HelpActivity.class));
			break;

		case R.id.layout_aboutus: {
			startActivity(new Intent(this, AboutusActivity.class));
			break;
		}
		case R.id.tv_outlogin: {
			showExitDailog();
			break;
		}
		default:
			break;
		}
	}

	/** 显示退出的对话框 */
	private void showExitDailog() {
		new AlertDialog.Builder(this)
				.setTitle("退出")
				.setMessage("确定退出登录？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LoginOut();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 退出 */
	private void LoginOut() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_logout.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						// Any successful reply logs out locally, whatever the JSON contains.
						Log.e("退出登录", json);
						// Credentials are emptied before the activities are finished, so later
						// requests send an empty user id and token until the next login.
						Constant.USER_ID = "";
						Constant.USER_TOKEN = "";
						MyActivityManager.getInstance().finishAll();
						mSpUtil.setIsLogin(false);
						ADIWebUtils.showToast(SystemSetActivity.this, "退出成功");
						Intent intent = new Intent(SystemSetActivity.this,
								LoginSystemActivity.class);
						// Started after finishAll has run, so the login screen is not among the
						// activities that call finished.
						startActivity(intent);
					}

					@Override
					public void responseError(String error) {
						// The session fields and login flag stay set when the request fails.
						ADIWebUtils.showToast(SystemSetActivity.this, "退出登录失败");
					}
				});
	}
}
