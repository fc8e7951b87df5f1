/*
 * Requests a refund of the deposit. The amount arrives as the "permeprice" intent extra, and the
 * user must type a reason. Commit posts to the same deposit_createDeposit endpoint as the top-up
 * screen, but with type=2 and paytype=1. It shows a progress dialog until the reply and, on
 * success, toasts and closes.
 */
package com.sytaro.etiaoshi.activity.mine;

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
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;


/*
 * 保证金申请退还
 */
@ContentView(R.layout.activity_apalyback)
public class ApalyBackActivity extends BaseActivity {
	@ViewInject(R.id.et_backreson)
	EditText mEtBackReson;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
/**
 * Refund amount from the launching Intent. If the extra is absent it stays null, and string
 * concatenation then sends the text "null" as the amount.
 */
private String permeprice;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("填写原因");
		permeprice=getIntent().getStringExtra("permeprice");
	}

	@OnClick({ R.id.tv_commit })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commit:
			CreateDeposit();
			break;
		}
	}

	/**
	 * 保证金退换
	 */
	private void CreateDeposit() {
		String reson = mEtBackReson.getText().toString().trim();

		// Only the reason is validated; whitespace-only input counts as empty because of the trim
		// above.
		if (TextUtils.isEmpty(reson) ) {
			ADIWebUtils.showToast(this, "退还原因不能为空");
		} else {
			// The free-text reason goes through encodeParam before being appended to the parameter
			// string; the amount is appended unchanged.
			String parms = "user_id=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&amount=" + permeprice + "&paytype="
					+ 1 + "&type=2&note=" + TempUtils.encodeParam(reson);
			ADIWebUtils.showDialog(this, "正在申请...");
			// 日志中隐藏 token
			LogUtils.e("申请退还","https://203.0.113.10:8080/yitiaoshi/deposit_createDeposit.do?"
					+ parms.replace("&token=" + Constant.USER_TOKEN, "&token=***"));
			GetPostUtil.sendPost(this,
					"https://203.0.113.10:8080/yitiaoshi/deposit_createDeposit.do", parms,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String result) {
							ADIWebUtils.closeDialog();
							LogUtils.e("申请退还返回", result);
							if (JsonUtils
									.getDetailStatus(ApalyBackActivity.this, result)) {
								ADIWebUtils.showToast(ApalyBackActivity.this, "申请退还保证金成功");
								finish();
							}
						}

						@Override
						public void responseError(String message) {
							ADIWebUtils.closeDialog();
						}
					});
		}
	}
}
