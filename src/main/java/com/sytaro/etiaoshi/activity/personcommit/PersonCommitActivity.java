/*
 * Gathers registration details by opening one input screen per field and copying each returned
 * value into a TextView, then posts them all to the server. Each child screen returns its value
 * with result code 1000, and onActivityResult matches it by request-code constant. The
 * work-experience screen also returns an "index", which is kept in position. EngineerEnter reads
 * the displayed texts back and checks them. On a "0000" reply it opens the login screen and closes
 * this one.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;


/**
 * 个人入驻信息填写界面
 *
 */
@ContentView(R.layout.activity_personcommit)
public class PersonCommitActivity extends BaseActivity {
	@ViewInject(R.id.layout_username)
	LinearLayout mLayoutUsername;
	@ViewInject(R.id.layout_phonenumber)
	LinearLayout mLayoutPhonenumber;
	@ViewInject(R.id.layout_idcard)
	LinearLayout mLayoutIdCard;
	@ViewInject(R.id.layout_workperence)
	LinearLayout mLayoutWorkperence;
	@ViewInject(R.id.layout_goodat)
	LinearLayout mLayoutGoodAt;
	@ViewInject(R.id.layout_servicearea)
	LinearLayout mLayoutServiceArea;

	@ViewInject(R.id.tv_username)
	TextView mTvUserName;
	@ViewInject(R.id.tv_phonenumber)
	TextView mTvPhoneNumber;
	@ViewInject(R.id.tv_idcard)
	TextView mTvIdCard;
	@ViewInject(R.id.tv_workperence)
	TextView mTvWorkPerence;
	@ViewInject(R.id.tv_goodat)
	TextView mTvGoodat;
	@ViewInject(R.id.tv_servicearea)
	TextView mTvServiceArea;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;

	/**
	 * Index returned by the work-experience screen along with its text. It is sent as workyear and
	 * stays 0 until that screen returns.
	 */
	private int position;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人认证");
	}

	@OnClick({ R.id.layout_username, R.id.layout_phonenumber,
			R.id.layout_idcard, R.id.layout_workperence, R.id.layout_goodat,
			R.id.tv_servicearea, R.id.tv_commit })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.layout_username:
			Intent intent = new Intent(this, InputNameActivity.class);
			// True puts InputNameActivity in name mode. The phone row below passes false to reuse
			// the same screen for the number.
			intent.putExtra("state", true);
			startActivityForResult(intent, Constant.INPUTUSERNAME);
			break;
		case R.id.layout_phonenumber:
			Intent intent1 = new Intent(this, InputNameActivity.class);
			intent1.putExtra("state", false);
			startActivityForResult(intent1, Constant.INPUTPHOENUMBER);
			break;
		case R.id.layout_idcard:
			Intent intent2 = new Intent(this, InputIdCardActivity.class);
			startActivityForResult(intent2, Constant.INPUTIDCARD);
			break;
		case R.id.layout_goodat:
			Intent intent3 = new Intent(this, InputGoodatActivity.class);
			startActivityForResult(intent3, Constant.INPUTGOODAT);
			break;
		case R.id.layout_workperence:
			Intent intent4 = new Intent(this, WorkPerenceActivity.class);
			startActivityForResult(intent4, Constant.INPUTWORKPERENCE);
			break;
		// The service-area picker opens from its text view, and its result comes back as
		// "cityname".
		case R.id.tv_servicearea:
			Intent intent5 = new Intent(this, ServiceAreaActivity.class);
			startActivityForResult(intent5, Constant.INPUTSERVICEAREA);
			break;
		case R.id.tv_commit:
			EngineerEnter();
			break;
		}
	}

	/**
	 * 工程师入驻信息
	 */
	private void EngineerEnter() {
		final String username = mTvUserName.getText().toString().trim();
		final String phonenumber = mTvPhoneNumber.getText().toString().trim();
		final String idcard = mTvIdCard.getText().toString().trim();
		final String workperence = mTvWorkPerence.getText().toString().trim();
		final String goodat = mTvGoodat.getText().toString().trim();
		final String servicearea = mTvServiceArea.getText().toString().trim();
		// All six fields must be non-blank. Only then are the phone format and the ID length
		// checked, showing one message at a time.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(phonenumber)
				|| TextUtils.isEmpty(idcard) || TextUtils.isEmpty(workperence)
				|| TextUtils.isEmpty(goodat) || TextUtils.isEmpty(servicearea)) {
			ADIWebUtils.showToast(this, "入驻个人登记信息不完整");
		} else {
			if (!TempUtils.isPhoneNum(phonenumber)) {
				ADIWebUtils.showToast(this, "请输入正确的手机号");
			} else if (idcard.length() < 9 || idcard.length() > 18) {
				ADIWebUtils.showToast(this, "请输入正确的身份证号");
			} else {
				// Free-text values go through TempUtils.encodeParam. The expertise text is sent as
				// experience, the experience index as workyear, and eng_type is fixed at 1. The
				// work-experience text itself is not sent.
				String params = "user_id=" + Constant.USER_ID + "&" + "token="
						+ Constant.USER_TOKEN + "&" + "realname=" + TempUtils.encodeParam(username)
						+ "&" + "contact_tel="
						+ TempUtils.encodeParam(mTvPhoneNumber.getText().toString().trim()) + "&"
						+ "experience="
						+ TempUtils.encodeParam(mTvGoodat.getText().toString().trim()) + "&"
						+ "workyear=" + position + "&" + "workarea="
						+ TempUtils.encodeParam(mTvServiceArea.getText().toString().trim()) + "&"
						+ "idcard="
						+ TempUtils.encodeParam(mTvIdCard.getText().toString().trim())
						+ "&eng_type=1";
				ADIWebUtils.showDialog(this, "正在提交中...");
				GetPostUtil.sendPost(this,
						"https://203.0.113.10:8080/yitiaoshi/engineer_enterPlatform.do", params,
						new GetPostUtil.MyHttpResponse() {
							@Override
							public void responseOk(String json) {
								ADIWebUtils.closeDialog();
								try {
									Log.e("yjz", json);
									JSONObject object = JSONObject.parseObject(json);
									if (object.getString("error").equals(
											"0000")) {
										// Success opens the login screen and finishes this one, so
										// pressing back does not return to the form.
										startActivity(new Intent(
												PersonCommitActivity.this,
												LoginSystemActivity.class));
										finish();
									} else {
										ADIWebUtils.showToast(PersonCommitActivity.this, object.getString("information"));
									}
								} catch (Exception e) {
									// A reply that is not JSON, or that lacks "error", ends here
									// with a generic toast.
									ADIWebUtils.showToast(PersonCommitActivity.this,
											"获取数据失败");
								}
							}

							@Override
							public void responseError(String error) {
								// A transport failure only closes the dialog. The form keeps its
								// values for another try.
								ADIWebUtils.closeDialog();
							}
						});
			}
		}
	}

	/**
	 * 接收页面传递过来的信息
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than 1000, such as backing out of a child screen, leave the fields
		// unchanged.
		if (resultCode == 1000) {
			switch (requestCode) {
			case Constant.INPUTUSERNAME:
				mTvUserName.setText(data.getStringExtra("username"));
				break;
			case Constant.INPUTPHOENUMBER:
				mTvPhoneNumber.setText(data.getStringExtra("phonenumber"));
				break;
			case Constant.INPUTGOODAT:
				mTvGoodat.setText(data.getStringExtra("goodat"));
				break;
			case Constant.INPUTSERVICEAREA:
				mTvServiceArea.setText(data.getStringExtra("cityname"));
				break;
			case Constant.INPUTWORKPERENCE:
				mTvWorkPerence.setText(data.getStringExtra("workperence"));
				// Defaults to 0 when the reply has no "index" extra.
				position = data.getIntExtra("index", 0);
				break;
			case Constant.INPUTIDCARD:
				mTvIdCard.setText(data.getStringExtra("idcard"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
