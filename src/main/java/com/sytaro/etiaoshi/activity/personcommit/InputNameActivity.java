/*
 * Serves two inputs, chosen by the boolean "state" extra. True asks for a name and returns it as
 * "username". False, which is also the default when the extra is absent, asks for a phone number
 * and returns it as "phonenumber". Both modes return trimmed text with result code 1000 and refuse
 * empty input with a toast worded for the mode.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.utils.ADIWebUtils;

/**
 * 输入姓名
 *
 */
@ContentView(R.layout.activity_inputusername)
public class InputNameActivity extends BaseActivity {

	private boolean state;
	@ViewInject(R.id.et_username)
	EditText mEtUsername;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = getIntent().getBooleanExtra("state", false);
		if (!state) {
			setTitle("电话");
			mEtUsername.setHint("输入手机号");
			// The phone input type brings up a dial-style keyboard. The number's format is checked
			// later by PersonCommitActivity.
			mEtUsername.setInputType(InputType.TYPE_CLASS_PHONE);
			mEtUsername.setMaxEms(11);
		} else {
			setTitle("姓名");
			mEtUsername.setHint("输入姓名");
			mEtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
			mEtUsername.setMaxEms(18);
		}

	}

	@OnClick({ R.id.tv_commit })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			if (TextUtils.isEmpty(mEtUsername.getText().toString().trim())) {
				if (state) {
					ADIWebUtils.showToast(this, "请输入姓名");
				} else {
					ADIWebUtils.showToast(this, "请输入手机号码");
				}
			} else {
				if (state) {
					Intent intent = new Intent();
					intent.putExtra("username", mEtUsername.getText().toString()
							.trim());
					// Code 1000 is what PersonCommitActivity checks before copying the extra into
					// its field.
					setResult(1000, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("phonenumber", mEtUsername.getText()
							.toString().trim());
					setResult(1000, intent);
					finish();
				}
			}
			break;
		}
	}
}
