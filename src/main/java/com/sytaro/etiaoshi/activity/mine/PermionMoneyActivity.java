/*
 * Shows the amount passed in the "permeprice" extra. One button opens AddPermionMoneyActivity, and
 * the other opens ApalyBackActivity with the same permeprice string forwarded.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;

@ContentView(R.layout.activity_permionmoney)
public class PermionMoneyActivity extends BaseActivity {

	@ViewInject(R.id.tv_permionmoney)
	TextView mTvPermionMoney;
	
	@ViewInject(R.id.tv_addmoney)
	TextView mTvAddMoney;
	@ViewInject(R.id.tv_apalyback)
	TextView mTvApalyBack;
	private String permeprice;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("保证金");
		initView();
	}

	private void initView() {
		permeprice = getIntent().getStringExtra("permeprice");
		// With no "permeprice" extra, getStringExtra returns null and the label reads "null元".
		mTvPermionMoney.setText(permeprice+"元");
	}
	@OnClick({R.id.tv_addmoney,R.id.tv_apalyback})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.tv_addmoney:
			startActivity(new Intent(this,AddPermionMoneyActivity.class));
			break;
		case R.id.tv_apalyback:
			Intent in = new Intent(this,ApalyBackActivity.class);
			// Forwards the string exactly as it was received, without the "元" suffix.
			in.putExtra("permeprice", permeprice);
			startActivity(in);
			break;
		default:
			break;
		}
	}
	
	
}
