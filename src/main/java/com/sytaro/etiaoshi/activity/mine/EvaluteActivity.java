/*
 * Shows an engineer's profile summary and the evaluations left on their orders. Creation sends two
 * POST requests back to back, each carrying Constant's user id and token. The first comes from
 * initView's call to getTecherInfo and the second from getEvaluteList. Their callbacks fill the
 * header views and the list adapter independently, in whatever order the responses arrive. The
 * parsed profile is kept in mUserData so that a tap on the avatar can hand it to
 * PersonDataActivity.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.EvaluteListAdapter;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.CircleImageViewLoader;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_evalute)
public class EvaluteActivity extends BaseActivity {

	@ViewInject(R.id.tv_loverate)
	TextView mTvLoveRate;
	@ViewInject(R.id.tv_servicecount)
	TextView mTvServiceCount;
	@ViewInject(R.id.tv_evalutescore)
	TextView mTvEvaluteScore;
	@ViewInject(R.id.tv_goodat)
	TextView mTvGoodat;
	@ViewInject(R.id.tv_companyname)
	TextView mTvCompanyName;
	@ViewInject(R.id.iv_userimage)
	ImageView mIvUserImage;
	@ViewInject(R.id.username)
	TextView mUserName;

	@ViewInject(R.id.lv_evalute)
	ListViewForScrollView mLvEvalute;
	@ViewInject(R.id.layout_empty)
	RelativeLayout mLayoutEmpty;

	@ViewInject(R.id.iv_back)
	ImageView mIvBack;

	/**
	 * Null until getTecherInfo's success callback parses a profile; the avatar click forwards
	 * whatever this holds at the moment of the tap.
	 */
	private UserData mUserData;

	/**
	 * Starts empty and is replaced wholesale by each parsed evaluation response; the success
	 * callback checks it for null before reading it.
	 */
	private List<OrderInfoData> data = new ArrayList<OrderInfoData>();
	private EvaluteListAdapter mEvaluteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it creates the adapter that the evaluation callback
		// feeds.
		initView();
		getEvaluteList();
	}

	@OnClick({ R.id.iv_back, R.id.iv_userimage })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_userimage:

			// Opens the profile screen with the currently stored mUserData under the "userdata"
			// key.
			Intent i = new Intent(EvaluteActivity.this, PersonDataActivity.class);
			i.putExtra("userdata", mUserData);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void initView() {
		// The empty placeholder is the default state. Only a non-empty evaluation list swaps it
		// for the list, so a failed or empty load leaves the placeholder showing.
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mLvEvalute.setVisibility(View.GONE);

		mEvaluteAdapter = new EvaluteListAdapter(EvaluteActivity.this);
		mLvEvalute.setAdapter(mEvaluteAdapter);
		mEvaluteAdapter.notifyDataSetChanged();

		getTecherInfo();
	}

	/**
	 * 获取个人信息
	 */
	private void getTecherInfo() {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("加载师傅个人信息", "https://203.0.113.1:8080/yitiaoshi/engineer_getEngineerInfo.do");
		GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/engineer_getEngineerInfo.do", params,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				LogUtils.e("加载师傅个人信息返回", result);
				// If parsing yields null, every header view keeps its layout text and the avatar
				// is left unloaded.
				mUserData = JsonUtils.getDetail(EvaluteActivity.this, result, UserData.class);
				if (mUserData != null) {
					mTvLoveRate.setText(mUserData.getSatisfaction_radio());
					mTvServiceCount.setText(mUserData.getService_num());
					mTvEvaluteScore.setText(mUserData.getEva_point());
					mTvCompanyName.setText(mUserData.getCompany());
					mUserName.setText(mUserData.getEng_username());
					mTvGoodat.setText("擅长：" + mUserData.getExperience());
					// Stored head paths may contain backslashes; they are turned into forward
					// slashes and appended to the server root used by the requests, e.g.
					// upload\head.jpg becomes upload/head.jpg.
					if (!ADIWebUtils.isNvl(mUserData.getHead_path())) {
						CircleImageViewLoader
								.loadCircleImageView("https://203.0.113.1:8080/yitiaoshi/"
										+ mUserData.getHead_path().replace("\\", "/"), mIvUserImage);
					}
				}
			}

			@Override
			public void responseError(String result) {
				// On failure the dialog is dismissed and the header keeps its layout defaults.
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * 获取评价列表
	 */
	private void getEvaluteList() {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/orderform_viewEvaluateByEngineer.do", params,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				LogUtils.e("评论列表返回", result);
				data = JsonUtils.getDetailArray(EvaluteActivity.this, result, OrderInfoData.class);
				// The adapter receives the parsed list even when it is empty. Visibility is
				// switched only for a non-empty list and is never switched back here.
				mEvaluteAdapter.setData(data);
				mEvaluteAdapter.notifyDataSetChanged();
				if (data != null && !data.isEmpty()) {
					mLayoutEmpty.setVisibility(View.GONE);
					mLvEvalute.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void responseError(String result) {
				// On failure the placeholder stays visible and the list stays hidden.
				ADIWebUtils.closeDialog();
			}
		});
	}

}
