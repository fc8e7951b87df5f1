/*
 * Withdraws a typed amount to a bank card. The card comes back from SelectBankActivity through
 * onActivityResult and is kept in bankData, and the commit button posts the amount with the card's
 * account number. Submission is refused with a toast while the amount is empty or zero, or while
 * no card has been picked. When JsonUtils.getDetailStatus reports success, a toast shows and the
 * screen closes.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.BankData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil.MyHttpResponse;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;

@ContentView(R.layout.activity_outmoney)
public class OutMoneyActivity extends BaseActivity {

	@ViewInject(R.id.et_outmoney)
	EditText mEtOutMoney;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	@ViewInject(R.id.layout_selectbank)
	LinearLayout mLayoutSelectBank;
	
	@ViewInject(R.id.tv_bankname)
	TextView mTvBankName;
	@ViewInject(R.id.tv_carddescrible)
	TextView mTvCardDescrible;
	@ViewInject(R.id.text_hint)
	TextView text_hint;
	/**
	 * Stays null until a card comes back from SelectBankActivity; GetOutMoney refuses to send
	 * while it is null.
	 */
	BankData bankData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("账户提现");
	}

	@OnClick({R.id.tv_commit,R.id.layout_selectbank})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.tv_commit:
			GetOutMoney();
			break;
		case R.id.layout_selectbank:
			// Request code 0 is the one onActivityResult checks for before reading the card.
			startActivityForResult(new Intent(OutMoneyActivity.this,SelectBankActivity.class), 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提现到所选银行卡
	 */
	private void GetOutMoney() {
		String url = "https://203.0.113.1:8080/yitiaoshi/cashchange_createEngineerCash.do";
		String cashmoney = mEtOutMoney.getText().toString().trim();
		// isEmpty short-circuits, so an empty field never reaches parseDouble. Text such as "0.00"
		// parses to 0 and is rejected. Non-numeric text makes parseDouble throw
		// NumberFormatException.
		if(TextUtils.isEmpty(cashmoney)|| Double.parseDouble(cashmoney)==0){
			ADIWebUtils.showToast(OutMoneyActivity.this, "提现金额输入不正确");
			return;
		}
		if(bankData == null){
			ADIWebUtils.showToast(OutMoneyActivity.this, "请选择银行卡");
			return;
		}
		// The amount is sent as the trimmed text the user typed, not the parsed number.
		String params="user_id="+Constant.USER_ID + "&token=" + Constant.USER_TOKEN
				+ "&yts_cashchange.change_type=" + 1 
				+ "&yts_cashchange.change_amount=" + cashmoney 
				+ "&yts_cashchange.change_style=" + 1
				+ "&yts_cashchange.cash_number=" + bankData.getBankaccount();
		ADIWebUtils.showDialog(this,"正在提现中...");
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				// On a failed status the dialog has already closed and the screen stays open for
				// another try.
				if(JsonUtils.getDetailStatus(OutMoneyActivity.this,result)){
					ADIWebUtils.showToast(OutMoneyActivity.this,"提现成功");
					finish();
				}
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result and the request code must match; a cancelled selection leaves any card
		// picked before in place.
		if(resultCode == RESULT_OK && requestCode == 0){
			bankData = (BankData) data.getSerializableExtra("bankData");
			text_hint.setVisibility(View.GONE);
			mTvBankName.setVisibility(View.VISIBLE);
			mTvCardDescrible.setVisibility(View.VISIBLE);
			mTvBankName.setText(bankData.getBankname());
			// Shows only the last four characters of the account, so an account ending 1234 reads
			// "尾数 1234 储蓄卡". substring throws if the account is shorter than four characters.
			mTvCardDescrible.setText("尾数 "+bankData.getBankaccount().substring(bankData.getBankaccount().length()-4)+" 储蓄卡");
		}
	}
}
