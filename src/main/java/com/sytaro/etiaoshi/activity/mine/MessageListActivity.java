/*
 * Lists messages from the server in two tabs chosen by a radio group, requesting them by the tab's
 * type code. The type field is the shared state: switching tabs sets it and reloads, and
 * pull-to-refresh in either direction reloads with whatever type is current. Each successful reply
 * replaces the adapter's list and tells the adapter which type it holds. Tapping a row opens the
 * detail screen with that message's title, time and body, and an indicator view half the screen
 * wide slides under the selected tab.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.MessageListAdapter;
import com.sytaro.etiaoshi.beans.MessageData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_messagelist)
public class MessageListActivity extends BaseActivity {
	@ViewInject(R.id.rg_radiobutton_collect)
	RadioGroup mRgRadioButtomCollect;
	@ViewInject(R.id.indicate)
	View mIndicate;
	@ViewInject(R.id.rb_noread)
	RadioButton mRbNoRead;
	@ViewInject(R.id.rb_readover)
	RadioButton mRbReadOver;
	@ViewInject(R.id.pullscrollview)
	PullToRefreshListView mPullScorllview;
	private LinearLayout.LayoutParams params;
	private MessageListAdapter mMessageAdapter;
	private List<MessageData> data=new ArrayList<MessageData>();
	/**
	 * "0" goes with the rb_noread button and "1" with rb_readover; it is sent as the type
	 * parameter and also passed to the adapter.
	 */
	private String type="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息中心");
		mPullScorllview.setMode(PullToRefreshBase.Mode.BOTH);
		// The indicator's layout params are kept in a field, so changeIndicate can move the
		// indicator by changing only its left margin.
		params = (LinearLayout.LayoutParams) mIndicate.getLayoutParams();
		params.width = Constant.SCREEN_WIDTH / 2;
		mIndicate.setLayoutParams(params);
		setListener();
		initView();
	}

	private void initView() {
		mMessageAdapter=new MessageListAdapter(this);
		mPullScorllview.setAdapter(mMessageAdapter);
		mMessageAdapter.setType("0");
		mPullScorllview.setMode(PullToRefreshBase.Mode.BOTH);
		TempUtils.setEmptyView(this, mPullScorllview.getRefreshableView(), "暂无消息");
		GetMessageList();
		
		mPullScorllview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its refresh header as row 0, so position minus
				// one is the adapter index of the tapped message.
				String messtitle=mMessageAdapter.getItem(position-1).getTheme();
				String createtime=mMessageAdapter.getItem(position-1).getCreate_time();
				String messcontent=mMessageAdapter.getItem(position-1).getNews_content();
				Intent intent=new Intent(MessageListActivity.this,MessageDetailActivity.class);
				intent.putExtra("messtitle", messtitle);
				intent.putExtra("createtime", createtime);
				intent.putExtra("messcontent", messcontent);
				startActivity(intent);
			}
		
			
		});
	}

	private void setListener() {
		mRgRadioButtomCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_noread:
					changeIndicate(0);
					type="0";
					GetMessageList();
					break;
				case R.id.rb_readover:
					changeIndicate(1);
					type="1";
					GetMessageList();
					break;

				default:
					break;
				}
			}
		});
		mPullScorllview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GetMessageList();
			}
		});
	}
	private void GetMessageList() {
		
		// show_area is always sent as 0; type comes from the field, so a pull-to-refresh repeats
		// the last selected tab.
		String params = "user_id=" + Constant.USER_ID +"&token="+Constant.USER_TOKEN+"&show_area=0&type="+type;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/news_getEngineerNews.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String response) {
						ADIWebUtils.closeDialog();
						// The refresh animation and the loading dialog are stopped on both success
						// and error, so neither stays on screen.
						mPullScorllview.onRefreshComplete();
						Log.e("yjz", response);
						try {
							JSONObject json = JSONObject.parseObject(response);
							if (json.getString("error").equals("0000")) {
								// The list is replaced only on error code "0000". Any other code
								// shows the server's information text and keeps the current rows,
								// and a parse failure shows a generic failure toast.
								data.clear();
								data = JSONArray.parseArray(json.getJSONArray("datas").toJSONString(), MessageData.class);
								mMessageAdapter.setData(data);
								// The adapter's type is taken from the type field as it stands
								// when the reply arrives.
								if(type.equals("1")){
									mMessageAdapter.setType("1");
								}else{
									mMessageAdapter.setType("0");
								}
								mMessageAdapter.notifyDataSetChanged();
							} else {
								ADIWebUtils.showToast(MessageListActivity.this,
										json.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(MessageListActivity.this,
									"获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
						mPullScorllview.onRefreshComplete();
					}
				});	
	}
	private void changeIndicate(int index) {
		// Index 0 puts the indicator at the left edge and index 1 shifts it by half the screen, so
		// a 1080-pixel screen gives a 540-pixel margin.
		params.setMargins(Constant.SCREEN_WIDTH / 2 * index, 0, 0, 0);
		mIndicate.setLayoutParams(params);
	
	}



}
