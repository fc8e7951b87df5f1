/*
 * Lets the user register a bank card. On creation it fetches the bank list (paratype=1) and fills
 * the spinner with the banks' names. The Bank objects are kept in datas in the same order, so a
 * spinner position maps straight to a Bank. On commit it validates the inputs and posts the card
 * to the server; on success it returns result code 2000 to the caller and closes.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.Bank;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 添加银行卡
 */
@ContentView(R.layout.activity_addbankcard)
public class AddBankCardActivity extends BaseActivity {
	@ViewInject(R.id.et_bankcardnumber)
	EditText mEtBankCardNumber;
	@ViewInject(R.id.et_bankcardname)
	EditText mEtBankCardName;
	@ViewInject(R.id.spinner)
	Spinner spinner;
	@ViewInject(R.id.et_phonenumber)
	EditText mEtPhoneNumber;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	/**
	 * Banks backing the spinner, index-aligned with its items; the list stays empty until the bank
	 * list request succeeds.
	 */
	List<Bank> datas;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("添加银行卡");
		datas = new ArrayList<Bank>();
		loadData();
	}

	@OnClick({ R.id.tv_commit })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commit:
			AddBank();
			break;
		}
	}

	/**
	 * 添加银行卡
	 */
	private void AddBank() {
		String bankcardname = mEtBankCardName.getText().toString().trim();
		String bankcardnumber = mEtBankCardNumber.getText().toString().trim();
		int position = spinner.getSelectedItemPosition();
		// Until the bank list has loaded, datas is empty and tapping commit does nothing, not even
		// a toast.
		if (datas.size() != 0) {
			// The spinner position picks the Bank, whose paracode is sent as bankcode; for
			// example, selecting the third item sends datas.get(2).getParacode().
			int bank = datas.get(position).getParacode();
			String phonenumber = mEtPhoneNumber.getText().toString().trim();
			// Name, card number and phone must each be non-empty after trimming; otherwise a toast
			// is shown and nothing is sent.
			if (!TextUtils.isEmpty(bankcardname)&&!TextUtils.isEmpty(bankcardnumber)&&!TextUtils.isEmpty(bank+"")&&!TextUtils.isEmpty(phonenumber)) {
				// The card number must also pass TempUtils.checkBankCard. The holder name is
				// URL-encoded with encodeParam, while the card number is sent as typed.
				if (TempUtils.checkBankCard(bankcardnumber)) {
					String parms = "user_id=" + Constant.USER_ID + "&token="
							+ Constant.USER_TOKEN + "&bankcode=" + bank
							+ "&bankaccount=" + bankcardnumber + "&bank_username="
							+ TempUtils.encodeParam(bankcardname);
					// The progress dialog is closed in both callbacks, so it comes down after
					// either a reply or an error.
					ADIWebUtils.showDialog(this, "正在提交...");
					GetPostUtil.sendPost(this,
							"https://203.0.113.10:8080/yitiaoshi/bill_createEngineerBank.do",
							parms, new GetPostUtil.MyHttpResponse() {

								@Override
								public void responseOk(String result) {
									ADIWebUtils.closeDialog();
									if (JsonUtils.getDetailStatus(
											AddBankCardActivity.this, result)) {
										// Result code 2000 tells the launching screen that a card
										// was added; the empty Intent carries no data.
										setResult(2000, new Intent());
										finish();
									}
								}

								@Override
								public void responseError(String message) {
									ADIWebUtils.closeDialog();
								}
							});
				} else
					ADIWebUtils.showToast(this, "银行卡号输入不正确");

			} else {
				ADIWebUtils.showToast(this, "银行卡信息不能为空");
			}
		}
	}

	/**
	 * 遍历银行数据
	 */
	private void loadData() {
		String parms = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&paratype=1";
		// 日志中隐藏 token
		LogUtils.e("查询开户银行","https://203.0.113.10:8080/yitiaoshi/para_getParameterByEngineer.do?"
				+ parms.replace("&token=" + Constant.USER_TOKEN, "&token=***"));
		GetPostUtil
				.sendPost(this,
						"https://203.0.113.10:8080/yitiaoshi/para_getParameterByEngineer.do",
						parms, new GetPostUtil.MyHttpResponse() {

							@Override
							public void responseOk(String result) {
								LogUtils.e("查询开户银行返回",result);
								List<Bank> data = JsonUtils.getDetailArray(
										AddBankCardActivity.this, result,
										Bank.class);
								if (data != null) {
									datas.addAll(data);
									// Names are copied in list order, so each adapter position
									// equals an index into datas.
									List<String> mItems = new ArrayList<String>();
									for (int i = 0; i < datas.size(); i++) {
										mItems.add(datas.get(i).getParaname());
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											AddBankCardActivity.this,
											R.layout.item_spinner, mItems);
									spinner.setAdapter(adapter);
								}
							}

							@Override
							public void responseError(String message) {

							}
						});
	}

}
