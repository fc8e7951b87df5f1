/*
 * Shows the user's orders in a pull-to-refresh list under three tabs (all, going, over), loads
 * them page by page over HTTP POST, and wires each row's buttons to order actions. The tab picked
 * by the "type" extra or the radio group sets state: "0" loads through GetNewOrderList, and other
 * values go to GetOrderList with the search text. Both loaders share page and data and pass
 * replies to parseJson, which replaces or appends rows and refreshes orderAdapter. The adapter
 * calls back into setListener(View, int) per row, and those buttons post a status change, grab or
 * reject an order, then reload the list.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.order.OrderDetailActivity;
import com.sytaro.etiaoshi.adapter.OrderAdapter;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil.MyHttpResponse;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AdapterListener so that orderAdapter, which gets this activity through setListener in
 * initView, can ask it to wire row buttons.
 */
@ContentView(R.layout.activity_mineorder)
public class MineOrderActivity extends BaseActivity implements AdapterListener{

	@ViewInject(R.id.rb_order_all)
	RadioButton  mRbOrderAll;
	@ViewInject(R.id.rb_order_going)
	RadioButton  mRbOrderGoing;
	@ViewInject(R.id.rb_order_over)
	RadioButton  mRbOrderOver;
	/**
	 * Underline under the tabs, one third of the screen wide, moved sideways by changeIndicate.
	 */
	@ViewInject(R.id.indicate)
	View mInDicate;
	
	
	@ViewInject(R.id.lv_order)
	PullToRefreshListView mLvOrder;
	
	@ViewInject(R.id.rg_radiobutton_collect)
	RadioGroup mRgRadiobuttonCollect;
	
	
	@ViewInject(R.id.et_search_txt)
	EditText mEtSearchTxt;
	@ViewInject(R.id.tv_etsearch_label)
	TextView mTvSearchLabel;
	
	/**
	 * Rows shown by orderAdapter: cleared on a fresh load and appended to on load-more; list click
	 * positions and row button handlers index into it.
	 */
	private List<OrderInfoData> data = new ArrayList<OrderInfoData>();
	private OrderAdapter orderAdapter;
	private LayoutParams params;
	/**
	 * Holds "0", "1" or "2" to match the checked tab; "0" selects GetNewOrderList, and any other
	 * value is sent as the status filter by GetOrderList.
	 */
	private String state = "0";
	/**
	 * Search text, empty until the user runs a search; only GetOrderList sends it.
	 */
	private String projectName = "";
	/**
	 * Next page to ask for on load-more; a fresh load sends page 0 and then sets this to 1.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的订单");
		initView();
		setListener();
	}

	private void initView() {
		// BOTH turns on pull-down (reload) and pull-up (load more), which the listener in
		// setListener tells apart.
		mLvOrder.setMode(Mode.BOTH);
		// The cast holds only while the indicator's parent is a LinearLayout; params is kept in a
		// field so changeIndicate can change its margin later.
		params = (LinearLayout.LayoutParams) mInDicate.getLayoutParams();
		params.width = Constant.SCREEN_WIDTH/3;
		mInDicate.setLayoutParams(params);
		orderAdapter = new OrderAdapter(this);
		mLvOrder.setAdapter(orderAdapter);
		orderAdapter.setListener(this);
		// initView runs before setListener, so the setChecked calls below do not fire the group
		// listener, and each case starts its own load. A type other than 0 to 2 leaves no tab
		// checked and loads nothing.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			mRbOrderAll.setChecked(true);
			changeIndicate(0);
			state = "0";
			GetNewOrderList(false);
			break;
		case 1:
			mRbOrderGoing.setChecked(true);
			changeIndicate(1);
			state = "1";
			GetOrderList(false);
			break;
		case 2:
			mRbOrderOver.setChecked(true);
			changeIndicate(2);
			state = "2";
			GetOrderList(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tapping the label hides it and shows the search field in its place.
	 */
	@OnClick({R.id.tv_etsearch_label})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.tv_etsearch_label:
			mTvSearchLabel.setVisibility(View.GONE);
			mEtSearchTxt.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void setListener() {
		mRgRadiobuttonCollect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Each tab moves the indicator, stores its state and reloads from page 0; only the
				// "all" tab uses GetNewOrderList.
				switch (checkedId) {
				case R.id.rb_order_all:
					changeIndicate(0);
					state = "0";
					GetNewOrderList(false);
					break;
				case R.id.rb_order_going:
					changeIndicate(1);
					state = "1";
					GetOrderList(false);
					break;
				case R.id.rb_order_over:
					changeIndicate(2);
					state = "2";
					GetOrderList(false);
					break;
				default:
					break;
				}
			}
		});
		mLvOrder.setOnItemClickListener(new  android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(MineOrderActivity.this,OrderDetailActivity.class);
				in.putExtra("state", "dingdan");
				// PullToRefreshListView puts a header row before the items, so list position 1
				// maps to data index 0.
				in.putExtra("orderId", data.get(position-1).getId());
				startActivity(in);
			}
		});
		mLvOrder.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 0 with the loader that matches the current tab.
				if(state.equals("0")){
					GetNewOrderList(false);
				}else{
					GetOrderList(false);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up appends the page held in page to the current rows.
				if(state.equals("0")){
					GetNewOrderList(true);
				}else{
					GetOrderList(true);
				}
			}
		});
		
		mEtSearchTxt.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On the keyboard's search action, the trimmed text is stored and GetOrderList
				// runs with the current state. Returning false leaves the default editor handling
				// in place.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					projectName = mEtSearchTxt.getText().toString().trim();
					GetOrderList(false);
				}
				return false;
			}
		});
	}
	/**
	 * 获取最新订单
	 */
	private void GetNewOrderList(final boolean isAdd) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_getNewOrder.do";
		String params="user_id="+Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		// A fresh load always asks for page 0. Load-more sends the page field: after a fresh load
		// page is 1, the first pull-up sends 1 and leaves page at 2.
		if(!isAdd){
			params+="&page=0";
		}else {
			params+="&page="+page;
		}
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				Log.e("yjz", result);
				// The pull animation is stopped before parsing, so it also ends when the reply is
				// malformed.
				mLvOrder.onRefreshComplete();
				// page changes before parseJson runs, so it moves on even when the reply carries
				// an error code or cannot be parsed.
				if(!isAdd){page = 1;}else{page++;}
				try {
					parseJson(result,isAdd);
				} catch (Exception e) {
					mLvOrder.onRefreshComplete();
				}
			}
			@Override
			public void responseError(String error) {
				mLvOrder.onRefreshComplete();
			}
		});
	}
	private void GetOrderList(final boolean isAdd) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_queryEngineerOrder.do";
		// Only projectName goes through TempUtils.encodeParam. state is one of "0" to "2", and the
		// other values are added as they stand.
		String params="user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&status="+state+"&projectName="+TempUtils.encodeParam(projectName);
		if(!isAdd){
			params+="&page=0";
		}else {
			params+="&page="+page;
		}
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				Log.e("yjz", result);
				mLvOrder.onRefreshComplete();
				// Same paging update as GetNewOrderList, so both loaders share one page counter.
				if(!isAdd){page = 1;}else{page++;}
				try {
					parseJson(result,isAdd);
				} catch (Exception e) {
					mLvOrder.onRefreshComplete();
				}
			}
			@Override
			public void responseError(String error) {
				mLvOrder.onRefreshComplete();
			}
		});
	}

	/**
	 * Turns a list reply into OrderInfoData rows. A missing "error" or "datas" key throws here,
	 * and the calling responseOk catches it.
	 */
	private void parseJson(String result,boolean isAdd) {
		JSONObject allObject = JSONObject.parseObject(result);
		// "0000" is the success code here and in the order actions below; any other code shows the
		// server's "information" text.
		if(allObject.getString("error").equals("0000")) {
			List<OrderInfoData> data = JSONArray.parseArray(allObject.getJSONArray("datas").toJSONString(), OrderInfoData.class);
			// The local list shadows the field, so this.data is the adapter's backing list; a
			// fresh load clears it before adding.
			if (!isAdd) {this.data.clear();}
			this.data.addAll(data);
			orderAdapter.setData(this.data);
			orderAdapter.notifyDataSetChanged();
		}else{
			ADIWebUtils.showToast(this, allObject.getString("information"));
		}
	}

	private void changeIndicate(int posi){
		// The tab width is computed by integer division first: on a 1080-pixel screen each tab is
		// 360, so tab 2 puts a left margin of 720.
		params.setMargins(Constant.SCREEN_WIDTH/3*posi, 0, 0, 0);
		mInDicate.setLayoutParams(params);
	}
	
	/**
	 * 提交申请争议
	 * @param orderId 订单id
	 * @param orderStaus 申请的订单状态（5 申请争议）
	 */
	private void CommitOrderDispute(String orderId,String orderStaus) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_updateByEngineer.do";
		String params="user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&yts_orderform.id="+orderId+"&yts_orderform.order_status="+orderStaus;		
		// The dialog is closed in both callbacks, so one shows at a time per request.
		ADIWebUtils.showDialog(this,"正在加载中...");
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if(object.getString("error").equals("0000")){
						ADIWebUtils.showToast(MineOrderActivity.this,"提交申请争议成功");
						// On success the list reloads from page 0 with the current state.
						GetOrderList(false);
					}else{
						ADIWebUtils.showToast(MineOrderActivity.this,object.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(MineOrderActivity.this,"获取数据失败");
				}
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}	
	
	/**
	 * 申请结束
	 * @param orderId
	 * @param orderStaus 申请的订单状态（4 申请结束）
	 */
	private void CommitOrderOver(String orderId,String orderStaus) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_updateByEngineer.do";
		String params="user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&yts_orderform.id="+orderId+"&yts_orderform.order_status="+orderStaus;		
		ADIWebUtils.showDialog(this,"正在加载中...");
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if(object.getString("error").equals("0000")){
						ADIWebUtils.showToast(MineOrderActivity.this,"提交申请结束成功");
						// Same reload as after a dispute, through GetOrderList and the current
						// state.
						GetOrderList(false);
					}else{
						ADIWebUtils.showToast(MineOrderActivity.this,object.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(MineOrderActivity.this,"获取数据失败");
				}
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}	
	
	/**
	 * 抢单
	 * @param orderId
	 */
	private void GoOrder(String orderId) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_createCompetition.do";
		String params="user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN + "&orderid=" + orderId;
		ADIWebUtils.showDialog(this,"正在抢单中...");
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if(object.getString("error").equals("0000")){
						ADIWebUtils.showToast(MineOrderActivity.this,"抢单成功");
						// After a successful grab the list reloads through GetNewOrderList,
						// whatever tab is checked.
						GetNewOrderList(false);
					}else{
						ADIWebUtils.showToast(MineOrderActivity.this,object.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(MineOrderActivity.this,"获取数据失败");
				}
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}
	/**
	 * 取消抢单
	 * @param orderId
	 */
	private void CancleOrder(String orderId) {
		String url = "https://203.0.113.1:8080/yitiaoshi/orderform_rejectOrder.do";
		String params="user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN + "&orderid=" + orderId;
		ADIWebUtils.showDialog(this,"正在取消中...");
		GetPostUtil.sendPost(this, url, params, new MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if(object.getString("error").equals("0000")){
						ADIWebUtils.showToast(MineOrderActivity.this,"取消抢单");
						// On success the list reloads through GetNewOrderList from page 0.
						GetNewOrderList(false);
					}else{
						ADIWebUtils.showToast(MineOrderActivity.this,object.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(MineOrderActivity.this,"获取数据失败");
				}
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}
	/**
	 * Called with a row view and that row's index in data. Handlers read data.get(position) when
	 * clicked, so they use the row that holds that index at click time.
	 */
	@Override
	public void setListener(View convertView, final int position) {
		// Status "2" rows get a call button plus two buttons that post status "4" (end) and "5"
		// (dispute) through CommitOrderOver and CommitOrderDispute.
		if(data.get(position).getOrder_status().equals("2")){
			convertView.findViewById(R.id.iv_telphone).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL dials at once rather than opening the dialer, and Android needs
					// the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+data.get(position).getCellphone()));
					startActivity(intent);
				}
			});
			
				convertView.findViewById(R.id.aplayspeak).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CommitOrderOver(data.get(position).getId(),"4");
					}
				});
				
			
			convertView.findViewById(R.id.tv_aplayover).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CommitOrderDispute(data.get(position).getId(),"5");
				}
			});
			
		}
		// Status "1" rows reuse the same two button ids to grab or reject the order. Rows with any
		// other status get no listeners from this method.
		if(data.get(position).getOrder_status().equals("1")){
			convertView.findViewById(R.id.aplayspeak).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GoOrder(data.get(position).getId());
				}
			});
			convertView.findViewById(R.id.tv_aplayover).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CancleOrder(data.get(position).getId());
				}
			});
		}
	}
	
	
}
