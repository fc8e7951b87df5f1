/*
 * Loads a list of engineer parameters from the server and lets the user pick one, returning it to
 * the caller. onCreate first sets up the pull-to-refresh list and its adapter. getWorkPerence then
 * posts the user id and token while a loading dialog shows, and on success hands the parsed
 * WorkPerferenceData list to the adapter. A tap marks the row, then finishes with result code 1000
 * and the "workperence" and "index" extras.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.WorkPerenceAdapter;
import com.sytaro.etiaoshi.beans.WorkPerferenceData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;

import java.util.List;

/**
 * 
 * @description 工作偏好
 */
@ContentView(R.layout.general_listview)
public class WorkPerenceActivity extends BaseActivity {
    @ViewInject(R.id.listView1)
    PullToRefreshListView mListView;
    private WorkPerenceAdapter mAdapter;
    List<WorkPerferenceData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTitle("工作经验");
	initView();
	// initView must run first, because the response callback writes into mAdapter.
	getWorkPerence();
    }

    private void getWorkPerence() {
	String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&paratype=31";
	ADIWebUtils.showDialog(this, "正在加载中...");
	GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/para_getParameterByEngineer.do", params,
	      new GetPostUtil.MyHttpResponse() {
		  @Override
		  public void responseOk(String json) {
		      ADIWebUtils.closeDialog();
		      try {
			  JSONObject object = JSONObject.parseObject(json);
			  // Only an "error" value of "0000" counts as success; otherwise the server's
			  // "information" text is shown. Parse failures, including a missing "error" key, fall
			  // to the catch and show a generic failure toast.
			  if (object.getString("error").equals("0000")) {
			      data = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(),
				    WorkPerferenceData.class);
			      mAdapter.setData(data);
			      mAdapter.notifyDataSetChanged();
			  } else {
			      ADIWebUtils.showToast(WorkPerenceActivity.this, object.getString("information"));
			  }
		      } catch (Exception e) {
			  ADIWebUtils.showToast(WorkPerenceActivity.this, "获取数据失败");
		      }
		  }

		  @Override
		  public void responseError(String error) {
		      // A failed request only closes the dialog; the list stays empty and no message is
		      // shown.
		      ADIWebUtils.closeDialog();
		  }
	      });
    }

    private void initView() {
	mListView.setMode(PullToRefreshBase.Mode.BOTH);
	mAdapter = new WorkPerenceAdapter(this);
	// -1 leaves no row marked until the user taps one.
	mAdapter.setSelectId(-1);
	mListView.setAdapter(mAdapter);
	mAdapter.notifyDataSetChanged();
	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The click position is shifted down by one before indexing the adapter, so list position
		// 1 maps to item 0; the same shifted index is returned as "index".
		mAdapter.setSelectId(position - 1);
		mAdapter.notifyDataSetChanged();
		String workperence = mAdapter.getItem(position - 1).getParaname();
		Intent intent = new Intent();
		intent.putExtra("workperence", workperence);
		intent.putExtra("index", position - 1);
		setResult(1000, intent);
		finish();
	    }
	});

    }
}
