/*
 * Lists the engineer's orders in progress and lets the engineer sign in on those whose address
 * lies in the current district. After the order list loads, each order is checked against the
 * district. Matching orders are marked signable and their sign state is queried, and signed orders
 * then fetch their signed-day count. Every reply writes into the shared datas list by index and
 * redraws the adapter. A successful sign marks the row signed and no longer signable, then
 * refetches its count.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.SignInAdapter;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.CommonAdapter;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
@ContentView(R.layout.activity_signin)
public class SignInActivity extends BaseActivity implements
		CommonAdapter.ItemClickListener {
	@ViewInject(R.id.listView)
	ListView mListView;
	SignInAdapter adapter;
	/**
	 * Shared with the adapter and filled by the load. Later replies update rows by index, so row
	 * order must stay fixed while requests are pending.
	 */
	List<OrderInfoData> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("签到");
		initView();
	}

	private void initView() {
		datas = new ArrayList<OrderInfoData>();
		adapter = new SignInAdapter(SignInActivity.this, datas,
				R.layout.item_signin);
		adapter.setItemClickListener(this);
		mListView.setAdapter(adapter);
		loadData();
		TempUtils.setEmptyView(this, mListView, "暂无订单数据");
	}

	/** 获取执行中的订单列表 */
	private void loadData() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&status=" + 1;
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("加载执行中的订单 ", "https://203.0.113.10:8080/yitiaoshi/orderform_queryEngineerOrder.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/orderform_queryEngineerOrder.do",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("加载执行中的订单返回", json);
						ADIWebUtils.closeDialog();
						List<OrderInfoData> data = JsonUtils.getDetailArray(
								SignInActivity.this, json, OrderInfoData.class);
						// A null parse result leaves the list empty and skips the district check,
						// so nothing is redrawn.
						if (data != null) {
							datas.addAll(data);
							// Rows are appended first; the district check then marks each one and
							// redraws.
							isServiceArea(datas);
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	@Override
	public void onItemClick(View convertView, final int position) {
		// The sign view's click handler is set each time an item click is reported for this row,
		// replacing any earlier one. It signs the order at the captured position.
		convertView.findViewById(R.id.text_sigin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						signHandle(position, datas.get(position).getId());
					}
				});
	}

	/** 是否在服务区域 */
	private void isServiceArea(List<OrderInfoData> datas) {
		// Without a current district no row is marked either way, and the list is only redrawn.
		if (!ADIWebUtils.isNvl(Constant.CURRENT_DISTRICT)) {
			// The last character is dropped before matching, so a district of n characters matches
			// any address containing its first n-1 characters.
			String area = Constant.CURRENT_DISTRICT.substring(0,
					Constant.CURRENT_DISTRICT.length() - 1);
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getOrder_address().contains(area)) {
					// 在服务区域
					datas.get(i).setCan(true);
					// One sign-state request is sent per matching order. The replies may arrive in
					// any order, since each one updates only its own index.
					isSignln(i, datas.get(i).getId());
				} else {
					// 隐藏签到签到按钮
					datas.get(i).setCan(false);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** 查询是否签到 */
	private void isSignln(final int index, String orderid) {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&orderid=" + orderid;
		LogUtils.e("查询是否签到", "https://203.0.113.10:8080/yitiaoshi/engineer_getIsSign.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_getIsSign.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("查询是否签到返回", json);
						boolean isSignln = JsonUtils.getIsSignln(
								SignInActivity.this, json);
						// Every reply sets the flag, but only a signed order goes on to fetch its
						// day count.
						datas.get(index).setSignln(isSignln);
						if (isSignln) {
							findSignNum(index, orderid);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void responseError(String error) {

					}
				});
	}

	/** 查询签到天数 */
	private void findSignNum(final int index, final String orderid) {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&orderid=" + orderid;
		LogUtils.e("查询签到天数", "https://203.0.113.10:8080/yitiaoshi/engineer_getSignDayNum.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_getSignDayNum.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("查询签到天数返回", json);
						String signNum = JsonUtils.getStringData(
								SignInActivity.this, json);
						// An empty count is not stored, but the list is still redrawn.
						if (!ADIWebUtils.isNvl(signNum)) {
							datas.get(index).setSignlnNum(signNum);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void responseError(String error) {

					}
				});
	}

	/** 签到 */
	private void signHandle(final int index, final String orderid) {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&orderid=" + orderid;
		LogUtils.e("签到", "https://203.0.113.10:8080/yitiaoshi/engineer_sign.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_sign.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("签到返回", json);
						// The row is marked locally here, but the redraw happens only when the
						// follow-up count request replies.
						if (JsonUtils.getDetailStatus(SignInActivity.this, json)) {
							datas.get(index).setSignln(true);
							datas.get(index).setCan(false);
							findSignNum(index, orderid);
						}
					}

					@Override
					public void responseError(String error) {

					}
				});

	}
}
