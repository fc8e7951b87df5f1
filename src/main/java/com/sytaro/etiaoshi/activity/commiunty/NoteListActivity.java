/*
 * Shows a paged list of posts for one board, whose id and name arrive as intent extras. actionView
 * wires the adapter and loads the first page. Pull-down reloads from the start and pull-up appends
 * the next page, both through getMessageList, which posts to the server and hands the reply to
 * parseJson. A receiver registered in onCreate and unregistered in onDestroy reloads the list when
 * an UPDATE_MESSAGELIST broadcast arrives. The activity is also the adapter's listener, so each
 * row opens the detail screen for its post.
 */
package com.sytaro.etiaoshi.activity.commiunty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.CommunityAdapter;
import com.sytaro.etiaoshi.beans.CommunityMessageData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.general_listview)
public class NoteListActivity extends BaseActivity implements AdapterListener {

	@ViewInject(R.id.listView1)
	PullToRefreshListView mListView;
	private CommunityAdapter communityAdapter;
	/**
	 * Defaults to 0 when the intent has no "commid" extra; it is sent as msg_commid with every
	 * list request and passed on to the compose screen.
	 */
	int Commid;// 传递板块id
	private String CommName;// 板块名称
	private List<CommunityMessageData> messageList = new ArrayList<CommunityMessageData>();
	/**
	 * Next page number for pull-up: a fresh load requests page 0 and then sets this to 1; a
	 * pull-up requests page 1 and then sets it to 2, and so on.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionView();
		setListenter();
		IntentFilter filter = new IntentFilter(Constant.UPDATE_MESSAGELIST);
		// Registered here so it pairs with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			// A broadcast triggers a full reload, which replaces the list rather than appending to
			// it.
			getMessageList(false);
		}
	};

	private void setListenter() {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMessageList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMessageList(true);
			}
		});
	}

	private void actionView() {
		// BOTH enables the pull-down and pull-up gestures, which setListenter maps to reload and
		// append.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		CommName = getIntent().getStringExtra("commname");
		Commid = getIntent().getIntExtra("commid", 0);
		setTitle(CommName);
		setRight(R.drawable.edit_icon, "");
		communityAdapter = new CommunityAdapter(this);
		communityAdapter.setListener(this);
		mListView.setAdapter(communityAdapter);
		TempUtils.setEmptyView(this, mListView.getRefreshableView(), "暂无帖子");
		getMessageList(false);
	}

	@Override
	public void onRightText(View v) {
		// state false tells the compose screen to hide its board-choice sections, so the post goes
		// to this board's id.
		Intent intent = new Intent(this, SendNoteActivity.class);
		intent.putExtra("state", false);
		intent.putExtra("commid", Commid);
		startActivity(intent);
	}

	/**
	 * 获取消息列表
	 */
	private void getMessageList(final boolean isAdd) {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&msg_commid=" + Commid;
		// A reload always asks for page 0, whatever the current page counter holds.
		if (!isAdd) {
			params += "&page=" + 0;
		} else {
			params += "&page=" + page;
		}
		LogUtils.e("帖子列表", "https://203.0.113.10:8080/yitiaoshi/message_getMsgListByFront.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/message_getMsgListByFront.do", params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String json) {
				// Stopping the refresh indicator first means it stops even when parsing later
				// throws.
				mListView.onRefreshComplete();
				// The page counter changes before parsing, so it advances even when the reply
				// carries an error code or cannot be parsed.
				if (!isAdd) {
					page = 1;
				} else {
					page++;
				}
				LogUtils.e("帖子列表返回", json);
				try {
					parseJson(json, isAdd);
				} catch (Exception e) {
					// 返回数据无法解析时忽略
				}
			}

			@Override
			public void responseError(String error) {
				mListView.onRefreshComplete();
			}
		});
	}

	/** 解析josn */
	private void parseJson(String json, boolean isAdd) {
		JSONObject object = JSONObject.parseObject(json);
		// Only "0000" counts as success; any other code shows the server's "information" text and
		// leaves the list unchanged.
		if (object.getString("error").equals("0000")) {
			List<CommunityMessageData> messageData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), CommunityMessageData.class);
			if (!isAdd) {
				// Only a reload clears the list; an append keeps earlier rows and adds the new
				// page after them.
				messageList.clear();
			}
			messageList.addAll(messageData);
			communityAdapter.setData(messageList);
			communityAdapter.notifyDataSetChanged();
		} else {
			ADIWebUtils.showToast(this, object.getString("information"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void setListener(View convertView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NoteListActivity.this, NoteDetailActivity.class);
				// position indexes messageList, the same list handed to the adapter through
				// setData.
				intent.putExtra("mesgid", messageList.get(position).getId());
				startActivity(intent);
			}
		});
	}
}
