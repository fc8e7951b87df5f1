/*
 * Lets the user top up a deposit. Each tap on one of the four radio buttons checks that button,
 * unchecks the other three and stores a payment-type code in Paytype. Commit validates the amount
 * and payment type, then posts a deposit order. Only when the server accepts the order and Paytype
 * is "3" does it launch Alipay through ThirdPayUtils. The payment result comes back through
 * handler, which toasts the outcome and closes the screen on success.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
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
import com.sytaro.etiaoshi.utils.ThirdPayUtils;

/**
 * 保证金充值
 */

@ContentView(R.layout.activity_addpermionmoney)
public class AddPermionMoneyActivity extends BaseActivity {
	@ViewInject(R.id.rb_quickmoney_pay)
	RadioButton mRbQuickmoneyPay;
	@ViewInject(R.id.rb_apliay_pay)
	RadioButton mRbApliayPay;
	@ViewInject(R.id.rb_unim_pay)
	RadioButton mRbUnimPay;
	@ViewInject(R.id.rb_wechat_pay)
	RadioButton mRbWechatPay;
	@ViewInject(R.id.et_chargeprice)
	EditText mEtChargePrice;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	/**
	 * Empty until a payment button is tapped; commit refuses to send while it is empty.
	 */
	private String Paytype = "";
	/**
	 * Created in onCreate with this Activity; it is used only for the Alipay call after the order
	 * is created.
	 */
	ThirdPayUtils payUtils;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("保证金充值");
		payUtils = new ThirdPayUtils(this);
	}

	@OnClick({ R.id.tv_commit, R.id.rb_quickmoney_pay, R.id.rb_apliay_pay,
			R.id.rb_unim_pay, R.id.rb_wechat_pay })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commit:
			CreateDeposit();
			break;
		case R.id.rb_quickmoney_pay:
			// Each case sets all four buttons, so exactly one stays checked and matches Paytype.
			mRbQuickmoneyPay.setChecked(true);
			mRbApliayPay.setChecked(false);
			mRbUnimPay.setChecked(false);
			mRbWechatPay.setChecked(false);
			Paytype = "1";
			break;
		case R.id.rb_apliay_pay:
			mRbQuickmoneyPay.setChecked(false);
			mRbApliayPay.setChecked(true);
			mRbUnimPay.setChecked(false);
			mRbWechatPay.setChecked(false);
			Paytype = "3";
			break;
		case R.id.rb_unim_pay:
			mRbQuickmoneyPay.setChecked(false);
			mRbApliayPay.setChecked(false);
			mRbUnimPay.setChecked(true);
			mRbWechatPay.setChecked(false);
			Paytype = "2";
			break;
		case R.id.rb_wechat_pay:
			mRbQuickmoneyPay.setChecked(false);
			mRbApliayPay.setChecked(false);
			mRbUnimPay.setChecked(false);
			mRbWechatPay.setChecked(true);
			Paytype = "4";
			break;
		}
	}

	/**
	 * 保证金充值申请
	 */
	private void CreateDeposit() {
		final String amount = mEtChargePrice.getText().toString().trim();

		// 无法解析的金额按 0 处理
		double value;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			value = 0;
		}
		// Rejects empty input, text that failed to parse, zero and negative amounts. For example,
		// "abc" becomes 0 and "-5" becomes -5, and both show the amount error.
		if (TextUtils.isEmpty(amount) || value <= 0) {
			ADIWebUtils.showToast(this, "充值金额输入不正确");
		} else {
			if(TextUtils.isEmpty(Paytype)){
				ADIWebUtils.showToast(this, "请选择支付方式");
			}else{
				// The trimmed amount string is sent, not the parsed value. type=1 marks a top-up
				// on the same deposit_createDeposit call that ApalyBackActivity makes with type=2.
				String parms = "user_id=" + Constant.USER_ID + "&token="
						+ Constant.USER_TOKEN + "&amount=" + amount + "&paytype="
						+ Paytype + "&type=1&note=保证金充值";
				// 日志中隐藏 token
				LogUtils.e("保证金充值","https://203.0.113.10:8080/yitiaoshi/deposit_createDeposit.do?"
						+ parms.replace("&token=" + Constant.USER_TOKEN, "&token=***"));
				GetPostUtil.sendPost(this,
						"https://203.0.113.10:8080/yitiaoshi/deposit_createDeposit.do", parms,
						new GetPostUtil.MyHttpResponse() {

							@Override
							public void responseOk(String result) {
								LogUtils.e("保证金充值返回", result);
								if (JsonUtils.getDetailStatus(
										AddPermionMoneyActivity.this, result)) {
									// For any other payment type, a successful order leads to no
									// further action on this screen.
									if ("3".equals(Paytype)) {
										LogUtils.e("订单号",ADIWebUtils
												.getMID() + "23");
										// The order number given to Alipay is ADIWebUtils.getMID()
										// with "23" appended. It is computed separately for the
										// log line above and for this call.
										payUtils.callAlipay(amount, ADIWebUtils
												.getMID() + "23", "充值", "保证金充值",handler );
									}
								}

							}

							@Override
							public void responseError(String message) {

							}
						});
			}
		}
	}

	/**支付宝支付结果处理
	 * 
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Only what == 1 is handled; msg.obj is cast to the String that PayResult parses.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// The return value of getResult is discarded; the status code alone decides which
				// toast is shown.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AddPermionMoneyActivity.this, "充值成功", Toast.LENGTH_SHORT)
							.show();
					// Only a confirmed payment closes the screen; pending and failed results leave
					// it open.
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AddPermionMoneyActivity.this,
								"充值结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddPermionMoneyActivity.this, "充值失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
				break;
			}
		}
	};
}
