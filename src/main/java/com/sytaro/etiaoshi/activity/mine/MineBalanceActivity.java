/*
 * Shows account figures for the user: an overall sum, a sum for the selected month with its change
 * against the month before, and a list of records for that month. mDate holds the selected month,
 * and every month-based request formats it as yyyyMM. Picking a new date updates mDate and reloads
 * the month sum and the record list, while the overall sum is fetched once, at creation. The month
 * sum request chains into a second request for the preceding month, and that reply is subtracted
 * from the first to show a signed difference. Each request opens or closes the shared loading
 * dialog in its callbacks.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.CoustomRecordListAdapter;
import com.sytaro.etiaoshi.beans.CustomRecordData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.views.ListViewForScrollView;
import com.sytaro.etiaoshi.views.MyDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_balance)
public class MineBalanceActivity extends BaseActivity {

	@ViewInject(R.id.tv_totalbanlance)
	TextView mTvTotalBanlance;
	@ViewInject(R.id.tv_totalin)
	TextView mTvTotalIn;
	@ViewInject(R.id.tv_comparebalance)
	TextView mTvCompareBanlance;
	@ViewInject(R.id.tv_year)
	TextView mTvYear;
	@ViewInject(R.id.tv_month)
	TextView mTvMonth;
	@ViewInject(R.id.lv_coustomrecord)
	ListViewForScrollView mLvCoustomRecord;
	@ViewInject(R.id.layout_outmoney)
	LinearLayout mLayoutOutMoney;
	@ViewInject(R.id.layout_date)
	LinearLayout mLayoutDate;
	private CoustomRecordListAdapter mCoustomAdapter;
	private List<CustomRecordData> data=new ArrayList<CustomRecordData>();
	//所选月份
	private Calendar mDate=Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的账户");
		initView();
		GetMonthSum();
		getBalance();
		getCashList();
	}
	@OnClick({R.id.layout_date,R.id.layout_outmoney})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.layout_date:
			showDateDialog();
			break;
		case R.id.layout_outmoney:
			startActivity(new Intent(this,OutMoneyActivity.class));
			break;
		default:
			break;
		}
	}
	private void showDateDialog() {
		new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Each date is packed into one number as year*10000 + month*100 + day, so year Y,
				// month 5, day 9 becomes Y*10000 + 509, and these numbers sort in date order. A
				// date earlier than the one ADIWebUtils reports as current is refused with a
				// toast.
				if(year*10000+month*100+day>=ADIWebUtils.getCurrentYear()*10000+ADIWebUtils.getCurrentMonth()*100+ADIWebUtils.getCurrentDay()){
					// DatePicker months start at 0, so one is added for display, while mDate.set
					// takes the zero-based month as it is.
					mTvMonth.setText(String.valueOf(month+1));
					mTvYear.setText(year+"年");
					mDate.set(year, month, day);
					GetMonthSum();
					getCashList();
				}else{
					ADIWebUtils.showToast(MineBalanceActivity.this, "请选择正确的日期");
				}
			}
		}, ADIWebUtils.getCurrentYear(), ADIWebUtils.getCurrentMonth(), ADIWebUtils.getCurrentDay())
		.show();
	}

	@SuppressLint("SimpleDateFormat") private void initView() {
		//获取年月
		mTvYear.setText(new SimpleDateFormat("yyyy").format(new Date())+"年");
		// The year and month labels start from the device clock here, and mDate also starts at the
		// current time, so the first requests ask for the current month.
		mTvMonth.setText(new SimpleDateFormat("MM").format(new Date()));
		mCoustomAdapter=new CoustomRecordListAdapter(this);
		mLvCoustomRecord.setAdapter(mCoustomAdapter);
	}

	//获取收入总额
	private void getBalance() {
		
		String params = "user_id=" + Constant.USER_ID +"&token="+Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/cashchange_getEngineerAccountSum.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String response) {
						ADIWebUtils.closeDialog();
						Log.e("yjz", response);
						try {
							JSONObject json = JSONObject.parseObject(response);
							if (json.getString("error").equals("0000")) {
								// The overall sum is the first element of the datas array, shown
								// as text without a currency sign.
								mTvTotalIn.setText(json.getJSONArray("datas").get(0).toString());
							} else {
								ADIWebUtils.showToast(MineBalanceActivity.this,
										json.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(MineBalanceActivity.this,
									"获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});	
	}
	//获取时间提现记录
		@SuppressLint("SimpleDateFormat") 
		private void getCashList() {
			
			// The month parameter is mDate formatted as yyyyMM, so year Y with zero-based month 2
			// gives Y followed by 03.
			String params = "user_id=" + Constant.USER_ID +"&token="+Constant.USER_TOKEN+"&month="+new SimpleDateFormat("yyyyMM").format(mDate.getTime());
			ADIWebUtils.showDialog(this, "正在加载中...");
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/cashchange_queryEngineerCash.do", params,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String response) {
							ADIWebUtils.closeDialog();
							Log.e("yjz", response);
							try {
								JSONObject json = JSONObject.parseObject(response);
								if (json.getString("error").equals("0000")) {
									// On success the record list is replaced by the parsed array
									// and handed to the adapter; other error codes show the
									// server's information text instead.
									data=JSONArray.parseArray(json.getJSONArray("datas").toJSONString(), CustomRecordData.class);
									mCoustomAdapter.setData(data);
									mCoustomAdapter.notifyDataSetChanged();
								} else {
									ADIWebUtils.showToast(MineBalanceActivity.this,
											json.getString("information"));
								}
							} catch (Exception e) {
								ADIWebUtils.showToast(MineBalanceActivity.this,
										"获取数据失败");
							}
						}

						@Override
						public void responseError(String error) {
							ADIWebUtils.closeDialog();
						}
					});	
		}
		@SuppressLint("SimpleDateFormat") 
		private void GetMonthSum() {
			String month=new SimpleDateFormat("yyyyMM").format(mDate.getTime());
			// GetUpMonthSum uses the same endpoint and cashstyle, so the two sums compared differ
			// only in the month.
			String params = "user_id=" + Constant.USER_ID +"&token="+Constant.USER_TOKEN+"&cashstyle=2&month="+month;
			Log.e("yjz", "cashstyle=2&month="+month);
			ADIWebUtils.showDialog(this, "正在加载中...");
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/cashchange_getEngineerMonthSum.do", params,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String response) {
							ADIWebUtils.closeDialog();
							Log.e("yjz", response);
							try {
								JSONObject json = JSONObject.parseObject(response);
								if (json.getString("error").equals("0000")) {
									mTvTotalBanlance.setText("￥"+json.getJSONArray("datas").get(0).toString());
									// The previous-month request is made only after this one
									// succeeds, and it receives the current sum as a string so the
									// two can be subtracted.
									GetUpMonthSum(json.getJSONArray("datas").get(0).toString());
								} else {
									ADIWebUtils.showToast(MineBalanceActivity.this,
											json.getString("information"));
								}
							} catch (Exception e) {
								ADIWebUtils.showToast(MineBalanceActivity.this,
										"获取数据失败");
							}
						}

						@Override
						public void responseError(String error) {
							ADIWebUtils.closeDialog();
						}
					});	
		}
		//与上月总额比较
		private void GetUpMonthSum(final String cuSum) {
			String month="";
			// Calendar months are zero-based, so the month field itself, padded to two digits,
			// already names the previous month: index 2 gives "02". January, index 0, instead
			// rolls back to "12" of the previous year.
			if(mDate.get(Calendar.MONTH)==Calendar.JANUARY){
				month=(mDate.get(Calendar.YEAR)-1)+"12";
			}else{
				month=mDate.get(Calendar.YEAR)+String.format("%02d", mDate.get(Calendar.MONTH));
			}
			
			String params = "user_id=" + Constant.USER_ID +"&token="+Constant.USER_TOKEN+"&cashstyle=2&month="+month;
			GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/cashchange_getEngineerMonthSum.do", params,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String response) {
							// This request shows no dialog of its own; closing here covers any
							// dialog still open.
							ADIWebUtils.closeDialog();
							try {
								JSONObject json = JSONObject.parseObject(response);
								if (json.getString("error").equals("0000")) {
									// Both sums are parsed as doubles: current 150.5 against
									// previous 100 shows "+ ￥50.5", and 80 against 100 shows "-
									// ￥20.0", with the sign written separately from the absolute
									// value. A parse failure is caught and leaves the label
									// unchanged, and a network error does nothing.
									double cu=Double.parseDouble(cuSum);
									double up=Double.parseDouble(json.getJSONArray("datas").get(0).toString());
									double cha=cu-up;
									if(cha>=0){
										mTvCompareBanlance.setText("+ ￥"+cha);
									}else{
										mTvCompareBanlance.setText("- ￥"+(-cha));
									}
								} else {
									ADIWebUtils.showToast(MineBalanceActivity.this,
											json.getString("information"));
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void responseError(String error) {
						}
					});	
		}
}
