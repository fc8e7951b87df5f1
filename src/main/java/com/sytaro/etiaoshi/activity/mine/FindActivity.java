/*
 * Drives a discovery screen made of community shortcut tiles and a paged message feed for one of
 * two community types. Creation registers a broadcast receiver, sets up the indicator and adapter,
 * attaches listeners, then requests the community list. That request starts the first feed load
 * both on success and on network error, but not when the response fails to parse or carries an
 * error code. The feed is reloaded from page 0 on a tab switch, a pull-down, a successful like and
 * the UPDATE_MESSAGELIST broadcast, and is extended by one page on a pull-up.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.commiunty.NoteDetailActivity;
import com.sytaro.etiaoshi.activity.commiunty.NoteListActivity;
import com.sytaro.etiaoshi.adapter.CommunityAdapter;
import com.sytaro.etiaoshi.beans.CommunityBannerData;
import com.sytaro.etiaoshi.beans.CommunityMessageData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_find)
public class FindActivity extends BaseActivity implements AdapterListener {

	@ViewInject(R.id.tv_etsearch_label)
	TextView mTvSearchLabel;
	@ViewInject(R.id.et_search_txt)
	EditText mEtSearchTxt;
	@ViewInject(R.id.lv_community)
	ListViewForScrollView mLvCommunity;
	@ViewInject(R.id.indicate)
	View mInDicate;
	@ViewInject(R.id.rb_study_community)
	RadioButton mRbStudyCommunity;
	@ViewInject(R.id.rb_ts_community)
	RadioButton mRbTsCommunity;
	@ViewInject(R.id.layout_one)
	LinearLayout mLayoutOne;
	@ViewInject(R.id.layout_two)
	LinearLayout mLayoutTwo;
	@ViewInject(R.id.layout_three)
	LinearLayout mLayoutThree;
	@ViewInject(R.id.layout_four)
	LinearLayout mLayoutFour;
	@ViewInject(R.id.layout_five)
	LinearLayout mLayoutFive;
	@ViewInject(R.id.layout_sex)
	LinearLayout mLayoutSex;
	@ViewInject(R.id.rg_radiobutton_collect)
	RadioGroup mRgRadiobuttonCollect;
	@ViewInject(R.id.pullscrollview)
	PullToRefreshScrollView mPullScorllView;

	/**
	 * Shared between initView, which sizes the indicator, and changeIndicate, which moves it, so
	 * initView must run before any tab change.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Community entries from getBannerFontList. The tiles read fixed positions 2 to 7, and this
	 * stays null if that request fails.
	 */
	private List<CommunityBannerData> data;
	private CommunityAdapter communityAdapter;
	private List<CommunityMessageData> messageList = new ArrayList<CommunityMessageData>();

	/**
	 * Community type sent as msg_commid: "1" for the study tab, "2" for the other tab.
	 */
	private String type = "1";
	/**
	 * Next page to request on pull-up. A refresh always requests page 0 and then resets this to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发现");
		// The receiver is a field initializer, so it already exists at registration; onDestroy
		// unregisters it.
		registerReceiver(receiver, new IntentFilter(Constant.UPDATE_MESSAGELIST));
		// initView comes before setListener because the tab listener moves the indicator through
		// the layout params that initView reads.
		initView();
		setListener();
		getBannerFontList();
	}

	private void setListener() {

		mRgRadiobuttonCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab switch moves the indicator, sets the type and reloads the feed from
				// page 0, dropping any appended pages.
				switch (checkedId) {
				case R.id.rb_study_community:
					changeIndicate(0);
					type = "1";
					getMessageList(false);
					break;
				case R.id.rb_ts_community:
					changeIndicate(1);
					type = "2";
					getMessageList(false);
					break;
				default:
					break;
				}
			}
		});

		// Mode BOTH in initView enables both callbacks: pull-down refreshes and pull-up appends
		// the next page.
		mPullScorllView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMessageList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMessageList(true);
			}
		});

		mLvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(FindActivity.this, NoteDetailActivity.class);
				// The position indexes messageList, the same list that parseJson hands to the
				// adapter.
				i.putExtra("mesgid", messageList.get(position).getId());
				startActivity(i);
			}
		});

	}

	private void getBannerFontList() {

		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/comm_getCommListByFront.do", params,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					// Only "0000" takes the success path. Any other code shows the server's
					// information text, and no feed load follows.
					if (object.getString("error").equals("0000")) {
						data = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(),
								CommunityBannerData.class);
						getMessageList(false);
					} else {

						ADIWebUtils.showToast(FindActivity.this, object.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(FindActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String result) {
				ADIWebUtils.closeDialog();
				// The feed is still loaded when the community request fails; the tiles then stay
				// inactive because data is null.
				getMessageList(false);
			}
		});
	}

	private void getMessageList(final boolean isAdd) {

		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&msg_commid=" + type;
		// A refresh (isAdd false) asks for page 0, while a pull-up asks for the stored page.
		if (!isAdd) {
			params += "&page=" + 0;
		} else {
			params += "&page=" + page;
		}
		Log.e("yjz", "msg_commid=" + type + "&page=" + (isAdd ? page : 0));
		GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/message_getMsgListByFront.do", params,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				Log.e("yjz", result);
				mPullScorllView.onRefreshComplete();
				// For example, after a refresh the first pull-up sends 1 and leaves 2, and the
				// next one sends 2 and leaves 3. The counter moves before parsing, so it advances
				// even when the response carries an error code.
				if (!isAdd) {
					// page 0 has just been loaded, so the next page to fetch is 1
					page = 1;
				} else {
					page++;
				}
				try {
					parseJson(result, isAdd);
				} catch (Exception e) {
					ADIWebUtils.showToast(FindActivity.this, "获取数据失败");
					mPullScorllView.onRefreshComplete();
				}

			}

			@Override
			public void responseError(String result) {
				ADIWebUtils.showToast(FindActivity.this, "数据失败");
				mPullScorllView.onRefreshComplete();
			}
		});
	}

	// json解析
	private void parseJson(String result, boolean isAdd) {

		// Throws on unparseable text or a missing field; the caller's try block catches that and
		// shows a toast.
		JSONObject object = JSONObject.parseObject(result);
		if (object.getString("error").equals("0000")) {

			List<CommunityMessageData> data = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(),
					CommunityMessageData.class);
			// A refresh replaces the whole feed, while a pull-up appends the new page to what is
			// already shown.
			if (!isAdd) {
				messageList.clear();
			}
			messageList.addAll(data);
			// The adapter is handed the same messageList reference on every load.
			communityAdapter.setData(messageList);
			communityAdapter.notifyDataSetChanged();
		} else {
			ADIWebUtils.showToast(FindActivity.this, object.getString("information"));
		}
	}

	@OnClick({ R.id.tv_etsearch_label, R.id.layout_one, R.id.layout_two, R.id.layout_three, R.id.layout_four,
			R.id.layout_five, R.id.layout_sex })
	public void OnClick(View v) {
		// Each tile opens the note list for a fixed entry of data, from layout_one at index 2 to
		// layout_sex at index 7. A tile does nothing while data is null or too short; for example,
		// with 5 entries only the first three tiles respond.
		switch (v.getId()) {
		case R.id.tv_etsearch_label:
			// The label is swapped for the editable search field, and nothing here swaps them
			// back.
			mTvSearchLabel.setVisibility(View.GONE);
			mEtSearchTxt.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_one:
			if (data == null || data.size() <= 2) break;
			Intent in0 = new Intent(FindActivity.this, NoteListActivity.class);
			in0.putExtra("commname", data.get(2).getComm_name());
			in0.putExtra("commid", data.get(2).getId());
			startActivity(in0);
			break;
		case R.id.layout_two:
			if (data == null || data.size() <= 3) break;
			Intent in1 = new Intent(FindActivity.this, NoteListActivity.class);
			in1.putExtra("commname", data.get(3).getComm_name());
			in1.putExtra("commid", data.get(3).getId());
			startActivity(in1);
			break;
		case R.id.layout_three:
			if (data == null || data.size() <= 4) break;
			Intent in2 = new Intent(FindActivity.this, NoteListActivity.class);
			in2.putExtra("commname", data.get(4).getComm_name());
			in2.putExtra("commid", data.get(4).getId());
			startActivity(in2);
			break;
		case R.id.layout_four:
			if (data == null || data.size() <= 5) break;
			Intent in3 = new Intent(FindActivity.this, NoteListActivity.class);
			in3.putExtra("commname", data.get(5).getComm_name());
			in3.putExtra("commid", data.get(5).getId());
			startActivity(in3);
			break;
		case R.id.layout_five:
			if (data == null || data.size() <= 6) break;
			Intent in4 = new Intent(FindActivity.this, NoteListActivity.class);
			in4.putExtra("commname", data.get(6).getComm_name());
			in4.putExtra("commid", data.get(6).getId());
			startActivity(in4);
			break;
		case R.id.layout_sex:
			if (data == null || data.size() <= 7) break;
			Intent in5 = new Intent(FindActivity.this, NoteListActivity.class);
			in5.putExtra("commname", data.get(7).getComm_name());
			in5.putExtra("commid", data.get(7).getId());
			startActivity(in5);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initView() {
		mPullScorllView.setMode(PullToRefreshBase.Mode.BOTH);
		params = (android.widget.LinearLayout.LayoutParams) mInDicate.getLayoutParams();
		// The indicator spans half the screen, one half for each of the two tabs.
		params.width = Constant.SCREEN_WIDTH / 2;
		mInDicate.setLayoutParams(params);
		communityAdapter = new CommunityAdapter(this);
		mLvCommunity.setAdapter(communityAdapter);
		communityAdapter.setListener(this);
	}

	private void changeIndicate(int index) {
		// The left margin is half the screen times the tab index: with SCREEN_WIDTH 1080, tab 1
		// starts at 540 and tab 0 at 0.
		params.setMargins(Constant.SCREEN_WIDTH / 2 * index, 0, 0, 0);
		mInDicate.setLayoutParams(params);
	}

	@Override
	public void setListener(View convertView, final int position) {

		convertView.findViewById(R.id.tv_atentionnumber).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZanMesg(position);
			}
		});
	}

	private void ZanMesg(int position) {
		// Reads the message id by position from messageList at the moment of the tap.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&msgid="
				+ messageList.get(position).getId();
		Log.e("yjz", "msgid=" + messageList.get(position).getId());
		ADIWebUtils.showDialog(this, "正在点赞...");
		GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/message_zanMsgByFront.do", params,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				JSONObject object = JSONObject.parseObject(result);
				// A successful like reloads the feed from page 0, so the updated count appears and
				// any appended pages are dropped.
				if (object.getString("error").equals("0000")) {
					ADIWebUtils.showToast(FindActivity.this, "点赞成功");
					getMessageList(false);
				} else {
					ADIWebUtils.closeDialog();
					ADIWebUtils.showToast(FindActivity.this, "点赞失败");
				}
			}

			@Override
			public void responseError(String result) {
				ADIWebUtils.closeDialog();
				ADIWebUtils.showToast(FindActivity.this, "解析数据异常");
			}
		});
	}

	/**
	 * Any UPDATE_MESSAGELIST broadcast received while registered reloads the feed from page 0.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getMessageList(false);
		}
	};
}
