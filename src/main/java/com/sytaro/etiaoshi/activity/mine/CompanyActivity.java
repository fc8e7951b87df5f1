/*
 * Shows the engineer's company name and lets the user edit it. getCompanyInfo fetches the engineer
 * record and displays the first entry's company. Tapping the row opens EditCompanyActivity with
 * the current name under request code 240. When that screen returns result code 300 after saving,
 * the info is fetched again so the label shows the stored value.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.List;

/**
 * 公司
 * 
 */
@ContentView(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {
	@ViewInject(R.id.tv_companyname)
	TextView mTvCompanyname;
	@ViewInject(R.id.layout_company)
	LinearLayout mLayoutCompany;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("公司");
		getCompanyInfo();
	}

	/**
	 * 获取公司信息
	 */
	private void getCompanyInfo() {
		String parms = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this,
				"https://203.0.113.10:8080/yitiaoshi/engineer_getEngineerInfo.do",
				parms, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						Log.e("yjz", result);
						// Any exception while parsing, such as a missing error field or an empty
						// datas array making get(0) fail, ends in the generic load-failure toast.
						try {
							JSONObject obj = JSONObject.parseObject(result);

							// "0000" is treated as success; any other value shows the server's
							// information text.
							if (obj.getString("error").equals("0000")) {
								String datas = obj.getJSONArray("datas")
										.toJSONString();
								List<UserData> userDatas = JSONArray.parseArray(
										datas, UserData.class);
								UserData mUserData = userDatas.get(0);
								
								// An empty company clears the label rather than leaving earlier
								// text in place.
								if (!TextUtils.isEmpty(mUserData.getCompany())) {
									mTvCompanyname.setText(mUserData
											.getCompany());
								} else
									mTvCompanyname.setText("");
							} else {
								ADIWebUtils.showToast(CompanyActivity.this,
										obj.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(CompanyActivity.this, "获取数据失败");
						}

					}

					@Override
					public void responseError(String message) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	@OnClick(R.id.layout_company)
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_company:
			String company = mTvCompanyname.getText().toString().trim();
			// A label for which isNvl is true is replaced with an empty string before being passed
			// as the name extra.
			if (ADIWebUtils.isNvl(company))
				company = "";
			Intent intent = new Intent(this, EditCompanyActivity.class);
			intent.putExtra("name", company);
			startActivityForResult(intent, 240);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome, including backing out of the edit screen, leaves the label as it is.
		if(requestCode==240&&resultCode==300){
			getCompanyInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
