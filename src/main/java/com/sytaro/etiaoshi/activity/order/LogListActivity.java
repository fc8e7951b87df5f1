/*
 * Shows the log entries of one order, given by the "orderId" extra, in a pull-to-refresh list.
 * getLogList fetches the list on every onStart, on a new intent, and when the add-log screen
 * returns result 200. A successful reply replaces data and the adapter's rows. The data field is
 * shared by the fetch callback and both click handlers, which index into it by position.
 */
package com.sytaro.etiaoshi.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.LogListAdapter;
import com.sytaro.etiaoshi.beans.LogData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.List;

/**
 * 日志列表
 *
 */
@ContentView(R.layout.general_listview)
public class LogListActivity extends BaseActivity implements AdapterListener {

	@ViewInject(R.id.listView1)
	PullToRefreshListView mListView;

	/**
	 * Last list parsed from the server. It stays null until the first successful fetch, and both
	 * click handlers read it.
	 */
	private List<LogData> data;
	private LogListAdapter loglistAdapter;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("日志");
		setRight(R.drawable.add_log, "");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads each time the screen becomes visible, so logs changed in the detail or edit
		// screens show on return. orderId is already set because onCreate runs first.
		getLogList(orderId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getLogList(orderId);
	}

	private void initView() {
		loglistAdapter = new LogListAdapter(this);
		loglistAdapter.setListener(this);
		mListView.setAdapter(loglistAdapter);
		orderId = getIntent().getStringExtra("orderId");
		TempUtils.setEmptyView(this, mListView.getRefreshableView(), "暂无日志");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(LogListActivity.this,
						LogDetailActivity.class);
				// The click position counts the pull-to-refresh header row, so one is subtracted.
				// For example, tapping the first log gives position 1 and data index 0.
				intent.putExtra("logId", data.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches the launch in onRightText. Any other result, such as backing
		// out, skips the reload.
		if (requestCode == 100 && resultCode == 200) {
			getLogList(orderId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getLogList(String orderId) {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&orderid=" + orderId;
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("日志", "https://203.0.113.10:8080/yitiaoshi/log_getLogListByEngineer.do?orderid="
				+ orderId);
		GetPostUtil
				.sendPost(
						this,
						"https://203.0.113.10:8080/yitiaoshi/log_getLogListByEngineer.do",
						params, new GetPostUtil.MyHttpResponse() {
							@Override
							public void responseOk(String json) {
								ADIWebUtils.closeDialog();
								LogUtils.e("日志返回", json);
								try {
									JSONObject object = JSONObject
											.parseObject(json);
									// An "error" value of "0000" marks success. Any other code
									// shows the server's "information" text and keeps the old
									// rows. A missing "error" field throws and ends in the catch.
									if (object.getString("error")
											.equals("0000")) {
										// Turns the "datas" array back into JSON text and binds it
										// to LogData objects, replacing the list the click
										// handlers read.
										data = JSONArray.parseArray(
												object.getJSONArray("datas")
														.toJSONString(), LogData.class);
										loglistAdapter.setData(data);
										loglistAdapter.notifyDataSetChanged();
									} else {
										ADIWebUtils.showToast(
												LogListActivity.this,
												object.getString("information"));
									}
								} catch (Exception e) {
									ADIWebUtils.showToast(LogListActivity.this,
											"获取数据失败");
								}
							}

							@Override
							public void responseError(String error) {
								ADIWebUtils.closeDialog();
							}
						});
	}

	@Override
	public void onRightText(View view) {
		Intent intent = new Intent(this, AddLogoActivity.class);
		intent.putExtra("orderId", orderId);
		startActivityForResult(intent, 100);
	}

	/**
	 * The adapter calls this for each row view. Its position is the adapter index, with no header
	 * offset, so it indexes data directly.
	 */
	@Override
	public void setListener(View convertView, final int position) {
		convertView.findViewById(R.id.tv_log_edit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(LogListActivity.this,
								EditLogActivity1.class);
						intent.putExtra("logId", data.get(position).getId());
						intent.putExtra("source", EditLogActivity1.SOURCE_LIST);
						startActivity(intent);
					}
				});
	}
}
