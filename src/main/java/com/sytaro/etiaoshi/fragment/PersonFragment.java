/*
 * Shows the logged-in engineer's profile screen (deposit, company name, user name, personal or
 * company type, avatar and account balance), filled from two POST requests that carry the user id
 * and token held in Constant. onCreateView injects the annotated views, starts both requests,
 * enables pulling in both directions and registers a receiver for the service-area selection
 * broadcast. Pulling either way, or receiving that broadcast, re-fetches only the engineer
 * details, not the balance. The parsed details are kept in mUserData, which the click handler
 * later passes on to the profile and deposit screens.
 */
package com.sytaro.etiaoshi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.mine.CompanyActivity;
import com.sytaro.etiaoshi.activity.mine.DiscoverActivity;
import com.sytaro.etiaoshi.activity.mine.EvaluteActivity;
import com.sytaro.etiaoshi.activity.mine.MessageListActivity;
import com.sytaro.etiaoshi.activity.mine.MineBalanceActivity;
import com.sytaro.etiaoshi.activity.mine.MineOrderActivity;
import com.sytaro.etiaoshi.activity.mine.PermionMoneyActivity;
import com.sytaro.etiaoshi.activity.mine.PersonDataActivity;
import com.sytaro.etiaoshi.activity.mine.ServiceAreaInfoActivity;
import com.sytaro.etiaoshi.activity.mine.SignInActivity;
import com.sytaro.etiaoshi.activity.mine.SystemSetActivity;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.CircleImageViewLoader;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;

import zxing.ScanActivity;

/**
 * 个人Fragment
 * 
 */
public class PersonFragment extends Fragment {
	/**
	 * Every annotated view field stays null until ViewUtils.inject runs in onCreateView, so
	 * nothing may touch them earlier.
	 */
	@ViewInject(R.id.mine_scrollview)
	PullToRefreshScrollView mMineScrollview; // 滚动试图

	@ViewInject(R.id.iv_scan)
	ImageView mIvScan; // 扫描

	@ViewInject(R.id.iv_sign)
	ImageView mIvSign; // 消息

	@ViewInject(R.id.iv_userimage)
	ImageView mIvUserImage; // 用户头像

	@ViewInject(R.id.tv_permeprice)
	TextView mTvPermePrice; // 保证金额

	@ViewInject(R.id.tv_balance)
	TextView mTvBalance; // 账户余额

	@ViewInject(R.id.tv_sign_count)
	TextView mTvSignCount; // 签到

	@ViewInject(R.id.tv_companyname)
	TextView mTvCompanyName; // 公司名称

	@ViewInject(R.id.tv_usertype)
	TextView mTvUsertype; // 用户标识

	@ViewInject(R.id.username)			//用户姓名
	TextView mUserName;

	@ViewInject(R.id.layout_allorder)
	LinearLayout mLayoutAllOrder; // 全部订单

	@ViewInject(R.id.layout_goingorder)
	LinearLayout mLayoutGoingOrder; // 进行中订单

	@ViewInject(R.id.layout_overorder)
	LinearLayout mLayoutOverOrder; // 已完成订单

	@ViewInject(R.id.layout_permeprice)
	LinearLayout mLayoutPermeprice; // 保证金

	@ViewInject(R.id.layout_balance)
	LinearLayout mLayoutBalance; // 余额账户

	@ViewInject(R.id.layout_sign)
	RelativeLayout mLayoutSign; // 我的签到

	@ViewInject(R.id.layout_evalute)
	RelativeLayout mLayoutEvalute; // 我的评价

	@ViewInject(R.id.layout_company)
	RelativeLayout mLayoutCompany; // 我的公司

	@ViewInject(R.id.layout_servicelocation)
	RelativeLayout mLayoutServiceLocation; // 服务地区

	@ViewInject(R.id.layout_find)
	RelativeLayout mLayoutFind; // 我的发现

	@ViewInject(R.id.layout_set)
	RelativeLayout mLayoutSet; // 设置中心

	/**
	 * First entry of the "datas" array from the last successful engineer-info response; null until
	 * one arrives, which the deposit click covers by sending "0.0".
	 */
	private UserData mUserData;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person, container, false);
		// Must run before setMode and before any response callback, since both use the injected
		// fields.
		ViewUtils.inject(this, view);
		getTecherInfo();
		// BOTH makes a pull down and a pull up each fire the OnRefreshListener2 callbacks set in
		// setListener.
		mMineScrollview.setMode(PullToRefreshBase.Mode.BOTH);
		getBalance();
		setListener();
		// Matched with the unregisterReceiver call in onDestroy; any broadcast with this action
		// reloads the engineer info.
		getActivity().registerReceiver(receiver,new IntentFilter(Constant.SELECT_SERVICEAREA));
		return view;
	}
	
	



	private void setListener() {
		// Both gestures run the same reload, and each response path calls onRefreshComplete to end
		// the spinner.
		mMineScrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getTecherInfo();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getTecherInfo();
					}
				});
	}

	/**
	 * 获取技师信息
	 */
	private void getTecherInfo() {
		// Form-encoded body built from the static id and token; an empty or stale token is sent as
		// is.
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;
		LogUtils.e("师傅详情返回", "https://203.0.113.10:8080/yitiaoshi/"
				+ "engineer_getEngineerInfo.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/"
				+ "engineer_getEngineerInfo.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("师傅详情返回", json);
						// The spinner is stopped before parsing, so it ends even when the parsing
						// below throws.
						mMineScrollview.onRefreshComplete();						
						try {
							JSONObject object = JSONObject.parseObject(json);
							// "0000" is the success code; any other code shows the server's
							// "information" text as a toast and leaves the views unchanged.
							if (object.getString("error").equals("0000")) {
								// The array is serialised back to text and parsed as a UserData
								// list, and only element 0 is used.
								mUserData = JSONArray.parseArray(
										object.getJSONArray("datas")
												.toJSONString(), UserData.class)
										.get(0);
								mTvPermePrice.setText("￥" + mUserData.getDeposit());
								mTvCompanyName.setText(mUserData.getCompany());
								mUserName.setText(mUserData.getEng_username());
								// A type of "1" shows 个人; any other value shows 公司.
								if (mUserData.getEng_type().equals("1")) {
									mTvUsertype.setText("个人");
								} else {
									mTvUsertype.setText("公司");
								}
								// The avatar is loaded only for a non-empty path; backslashes
								// become forward slashes, so "a\b.png" turns into "a/b.png" before
								// it is appended to the server base.
								if(!TextUtils.isEmpty(mUserData.getHead_path())){
								    CircleImageViewLoader.loadCircleImageView("https://203.0.113.10:8080/yitiaoshi/"+mUserData.getHead_path().replace("\\", "/") , mIvUserImage);
								}
							} else {
								ADIWebUtils.showToast(getActivity(),
										object.getString("information"));
							}

						} catch (Exception e) {

						}
					}

					@Override
					public void responseError(String error) {
						// On failure only the spinner stops, and the views keep whatever they
						// showed before.
						mMineScrollview.onRefreshComplete();
						
					}
				});

	}

	/**
	 * 获取账户余额
	 */
	private void getBalance() {
		// Same id and token as the info request, plus status=1.
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&status=" + "1";
		LogUtils.e("账户余额", "https://203.0.113.10:8080/yitiaoshi/"
				+ "cashchange_getEngineerAccountSum.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/"
				+ "cashchange_getEngineerAccountSum.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						mMineScrollview.onRefreshComplete();
						LogUtils.e("账户余额返回", json);
						// The label is updated only when JsonUtils.getStringData returns non-null;
						// otherwise the old text stays.
						String balance = JsonUtils.getStringData(
								getActivity(), json);
						if (balance != null) {
							mTvBalance.setText("￥" + balance);
						}

					}

					@Override
					public void responseError(String error) {
						mMineScrollview.onRefreshComplete();
						
					}
				});
	}
	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			getTecherInfo();
		}
	};

	/**
	 * ViewUtils.inject binds this one handler to all listed ids, and the switch picks the target
	 * screen by the clicked view's id.
	 */
	@OnClick({ R.id.layout_company, R.id.iv_userimage,
			R.id.layout_goingorder, R.id.layout_overorder, R.id.iv_scan,
			R.id.iv_sign, R.id.layout_allorder, R.id.layout_balance,
			R.id.layout_permeprice, R.id.layout_sign, R.id.layout_evalute,
			R.id.layout_servicelocation, R.id.layout_find, R.id.layout_set })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scan:
			Intent intent = new Intent(getActivity(), ScanActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_sign:
			startActivity(new Intent(getActivity(), MessageListActivity.class));
			break;
		case R.id.iv_userimage:
			Intent intentc = new Intent(getActivity(), PersonDataActivity.class);
			// Passes the current mUserData, which is still null if no info response has succeeded
			// yet.
			intentc.putExtra("userdata", mUserData);
			startActivity(intentc);
			break;

		case R.id.layout_allorder:
			Intent orderOne = new Intent(getActivity(), MineOrderActivity.class);
			// The "type" extra selects the list: 0 for all orders, 1 for in-progress orders, 2 for
			// finished ones.
			orderOne.putExtra("type", 0);
			startActivity(orderOne);
			break;
		case R.id.layout_goingorder:
			Intent orderTwo = new Intent(getActivity(), MineOrderActivity.class);
			orderTwo.putExtra("type", 1);
			startActivity(orderTwo);
			break;
		case R.id.layout_overorder:
			Intent orderThree = new Intent(getActivity(),
					MineOrderActivity.class);
			orderThree.putExtra("type", 2);
			startActivity(orderThree);
			break;
		case R.id.layout_balance:
			startActivity(new Intent(getActivity(), MineBalanceActivity.class));
			break;

		case R.id.layout_permeprice:
			Intent intentd = new Intent(getActivity(), PermionMoneyActivity.class);
			String permeprice;
			// Sends the deposit from the last loaded details, or "0.0" before any have loaded.
			if(mUserData!=null){
				permeprice=mUserData.getDeposit();
			}else{
				permeprice="0.0";
			}
			intentd.putExtra("permeprice", permeprice);
			startActivity(intentd);
			
			break;
		case R.id.layout_sign:
			startActivity(new Intent(getActivity(), SignInActivity.class));
			break;

		case R.id.layout_evalute:
			startActivity(new Intent(getActivity(), EvaluteActivity.class));
			break;
		case R.id.layout_company:
			startActivity(new Intent(getActivity(), CompanyActivity.class));
			break;

		case R.id.layout_servicelocation:
			startActivity(new Intent(getActivity(), ServiceAreaInfoActivity.class));
			break;

		case R.id.layout_find:
			startActivity(new Intent(getActivity(), com.sytaro.etiaoshi.activity.mine.FindActivity.class));
			break;
		case R.id.layout_set:
			startActivity(new Intent(getActivity(), SystemSetActivity.class));
			break;
		}		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreateView, so broadcasts stop reaching this
		// fragment.
		getActivity().unregisterReceiver(receiver);
	}
}
