/*
 * Collects a free-text area of expertise and returns it to the caller under the "goodat" extra
 * with result code 1000, the value PersonCommitActivity waits for.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.content.Intent;
import android.os.Bundle;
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
 * 输入擅长领域
 *
 */
@ContentView(R.layout.activity_inputgoodat)
public class InputGoodatActivity extends BaseActivity {
	@ViewInject(R.id.et_goodat)
	EditText mEtGoodAt;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("擅长");
	}

	@OnClick({ R.id.tv_commit })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Input that is blank after trimming only shows a toast and keeps the screen open.
			if (TextUtils.isEmpty(mEtGoodAt.getText().toString().trim())) {
				ADIWebUtils.showToast(this, "请输入擅长领域");
			} else {
				Intent intent = new Intent();
				intent.putExtra("goodat", mEtGoodAt.getText().toString().trim());
				// Backing out instead yields RESULT_CANCELED, so the caller keeps its earlier
				// value.
				setResult(1000, intent);
				finish();
			}
			break;
		}
	}
}
