/*
 * Edits the company name. The field is pre-filled from the "name" extra, the delete button clears
 * it, and the save text in the title bar sends it to the server. On success it returns result code
 * 300, which CompanyActivity checks before reloading, broadcasts Constant.SELECT_SERVICEAREA, and
 * closes. On a server error it stays open and shows the server's message.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;


/**
 * 编辑公司
 * 
 */

@ContentView(R.layout.activity_editcompany)
public class EditCompanyActivity extends BaseActivity {

	@ViewInject(R.id.et_companyname)
	EditText mEtCompanyName;
	@ViewInject(R.id.tv_delete)
	TextView mTvDelete;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("编辑");
		setRight(0, "保存");
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		mEtCompanyName.setText(intent.getStringExtra("name"));
	}

	/**
	 * 设置公司信息
	 */
	private void SetCompanyInfo() {
		String company = mEtCompanyName.getText().toString().trim();
		// The trimmed name is URL-encoded with encodeParam. An empty field is still sent, because
		// nothing here checks for it.
		String parms = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&company="
				+ TempUtils.encodeParam(company);
		ADIWebUtils.showDialog(EditCompanyActivity.this, "正在提交中...");
		GetPostUtil.sendPost(this,"https://203.0.113.10:8080/yitiaoshi/engineer_setCompany.do", parms,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						try {
							JSONObject object = JSONObject.parseObject(result);

							if (object.getString("error").equals("0000")) {
								// The result is set before finish, so CompanyActivity receives
								// code 300 and fetches the info again.
								setResult(300, new Intent());
								sendBroadcast(new Intent(
										Constant.SELECT_SERVICEAREA));
								finish();
							} else {
								ADIWebUtils.showToast(EditCompanyActivity.this,
										object.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(EditCompanyActivity.this,"获取数据失败");
						}
					}

					@Override
					public void responseError(String message) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	@OnClick({ R.id.tv_delete })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_delete:
			// Clearing only changes the field; nothing is sent until save is tapped.
			mEtCompanyName.setText("");
			break;
		}
	}

	@Override
	public void onRightText(View v) {
		SetCompanyInfo();
	}
}
