/*
 * Shows the engineer's orders in a pull-to-refresh list with three tabs. Pages are loaded by HTTP
 * POST and each JSON reply becomes OrderInfoData rows in one shared list. Tab changes, pulls and
 * searches choose between two list endpoints based on the state string, and both feed parseJson,
 * which replaces or appends rows and redraws the adapter. The adapter calls back into setListener
 * for each row to bind buttons whose actions depend on order status; each action posts a request
 * and reloads the first page on success. The page counter changes only inside successful replies,
 * so paging relies on the previous request having finished.
 */
package com.sytaro.etiaoshi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.order.LogListActivity;
import com.sytaro.etiaoshi.activity.order.OrderDetailActivity;
import com.sytaro.etiaoshi.adapter.OrderAdapter;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the AdapterListener for its own OrderAdapter, so row button actions run here and can
 * reach the shared data list.
 */
public class OrderFragment extends Fragment implements AdapterListener {
	@ViewInject(R.id.rb_order_all)
	RadioButton mRbOrderAll;//所有
	@ViewInject(R.id.rb_order_going)
	RadioButton mRbOrderGoing;//进行中
	@ViewInject(R.id.rb_order_over)
	RadioButton mRbOrderOver;//已完成
	@ViewInject(R.id.lv_order)
	PullToRefreshListView mLvOrder;
	@ViewInject(R.id.indicate)
	View mInDicate;
	@ViewInject(R.id.tv_etsearch_label)
	TextView mTvSearchLabel;
	@ViewInject(R.id.et_search_txt)
	EditText mEtSearchTxt;
	
	@ViewInject(R.id.rg_radiobutton_collect)
	RadioGroup mRgRadiobuttonCollect;
	
	/**
	 * Layout params of the tab indicator, read once in initView and then reused by changeIndicate
	 * to move it.
	 */
	private LinearLayout.LayoutParams params;
	private OrderAdapter orderAdapter;
	/**
	 * Backing list for the adapter; refreshes clear it, pull-ups append to it, and row positions
	 * index straight into it.
	 */
	private List<OrderInfoData> data = new ArrayList<OrderInfoData>();
	/**
	 * Selected tab as sent to the server: "0" all, "1" in progress, "2" finished; "0" also selects
	 * the new-order endpoint instead of the status query.
	 */
	private String state = "0";
	/**
	 * Page to request on the next pull-up; a refresh sends page 0, and its successful reply then
	 * sets this to 1.
	 */
	private int page = 1;
	/**
	 * Search keyword, empty until a search is submitted and kept across tab changes, so later
	 * status queries still filter by it.
	 */
	private String projectName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		// Injection must run before initView and setListener, since both use the annotated views.
		ViewUtils.inject(this,view);
		initView();
		setListener();
		// The first load uses the new-order endpoint because state starts as "0", matching the all
		// tab.
		GetNewOrderList(false);
		return view;
	}
	
	@OnClick({R.id.tv_etsearch_label})
	public void OnClick(View v){
		// Swaps the search label for the edit field; nothing in this class swaps them back.
		switch (v.getId()) {
		case R.id.tv_etsearch_label:
			mTvSearchLabel.setVisibility(View.GONE);
			mEtSearchTxt.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void setListener(){
		mRgRadiobuttonCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab moves the indicator, stores its state and reloads from page 0,
				// replacing the list; the all tab uses the new-order endpoint, the other two use
				// the status query.
				switch(checkedId){
				//所有
				case R.id.rb_order_all :
					changeIndicate(0);
					state = "0";
					GetNewOrderList(false);
				break;
				//进行中
				case R.id.rb_order_going :
					changeIndicate(1);
					state = "1";
					GetOrderList(false);
				break;
				//已完成
				case R.id.rb_order_over :
					changeIndicate(2);
					state = "2";
					GetOrderList(false);
				break;
				}
			}
		});
		//订单详情
		mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
				intent.putExtra("state", "dingdan");
				// Positions run one ahead of data indexes because the list counts its refresh
				// header as position 0, so tapped position 1 reads data index 0.
				intent.putExtra("orderId", data.get(position-1).getId());
				startActivity(intent);
			}
		});
		mLvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the first page for the current tab; pull-up appends the next
				// page from the same endpoint that tab uses.
				if(state.equals("0")){
					GetNewOrderList(false);
				} else {
					GetOrderList(false);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(state.equals("0")){
					GetNewOrderList(true);
				} else {
					GetOrderList(true);
				}
			}
		});
		/** 搜索接口 */
		mEtSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) { 
		            case EditorInfo.IME_ACTION_SEARCH:
		            	// The trimmed text becomes the filter, and the status query runs for the
		            	// current state from page 0, replacing the list.
		            	projectName = mEtSearchTxt.getText().toString().trim();
		            	GetOrderList(false);
		            	break; 
		            default: 
		        } 
				// Returning false also lets the keyboard action go on to its default handling.
				return false;
			}
		});
	}
	
	/**
	 * 最新订单接口
	 * */
	private void GetNewOrderList(final boolean isAdd){
		// Sends no status or keyword; a refresh asks for page 0 and a pull-up asks for the stored
		// page.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		if(!isAdd){
			params += "&page=" + 0;
		} else {
			params += "&page=" + page;
		}
		LogUtils.e("订单列表","https://203.0.113.10:8080/yitiaoshi/orderform_getNewOrder.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_getNewOrder.do", params, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String json) {
				LogUtils.e("订单列表返回",json);
				mLvOrder.onRefreshComplete();
				// Page bookkeeping: a refresh reply resets page to 1; a pull-up then sends page=1
				// and its reply makes it 2, so the next pull-up asks for 2.
				if(!isAdd){
                    page = 1;
                }else{
                    page++;
                }
				// Any exception from parsing, such as a reply that is not JSON, is caught here and
				// only stops the refresh indicator; no message is shown.
				try {
					parseJson(json, isAdd);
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
	 * 我的订单接口
	 * */
	private void GetOrderList(final boolean isAdd){
		// Adds the tab state and the keyword, which goes through TempUtils.encodeParam before
		// being joined into the form body, unlike the other values.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&status="+state + "&projectName=" + TempUtils.encodeParam(projectName);
		if(!isAdd){
			params += "&page=" + 0;
		} else {
			params += "&page=" + page;
		}
		LogUtils.e("我的订单","https://203.0.113.10:8080/yitiaoshi/orderform_queryEngineerOrder.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_queryEngineerOrder.do", params, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String json) {
				LogUtils.e("我的订单",json);
				mLvOrder.onRefreshComplete();
				// Uses the same page handling as the new-order reply, so both endpoints share one
				// counter, and a tab switch resets it through the refresh.
				if(!isAdd){
                    page = 1;
                }else{
                    page++;
                }
				try {
					parseJson(json, isAdd);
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
	 * Expects an object whose error field is "0000" on success, with rows under datas; any other
	 * code shows the server's information text. A missing error field throws, and the callers
	 * catch that.
	 */
	private void parseJson(String json, boolean isAdd) {
		JSONObject object = JSONObject.parseObject(json);
		if(object.getString("error").equals("0000")){
			List<OrderInfoData> orderData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), OrderInfoData.class);
			// A refresh replaces the rows; a pull-up keeps them and appends the new page after
			// them.
			if(!isAdd){
				data.clear();
			}
			data.addAll(orderData);
			// The adapter is handed the same list instance each time before it is told to redraw.
			orderAdapter.setData(data);
			orderAdapter.notifyDataSetChanged();
		} else {
			ADIWebUtils.showToast(getActivity(), object.getString("information"));
		}
	}

	private void initView() {
		// BOTH turns on pull-down refresh and pull-up loading, which drive the two
		// OnRefreshListener2 callbacks.
		mLvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		params = (LinearLayout.LayoutParams) mInDicate.getLayoutParams();
		// The indicator spans one of three tabs; with SCREEN_WIDTH 1080 it is 360 wide.
		params.width = Constant.SCREEN_WIDTH / 3;
		mInDicate.setLayoutParams(params);
		orderAdapter = new OrderAdapter(getActivity());
		mLvOrder.setAdapter(orderAdapter);
		// Registers this fragment so the adapter can call setListener for its rows.
		orderAdapter.setListener(this);
	}
	
	private void changeIndicate(int index){
		// Division happens before multiplying, so with width 1000 the third tab gets margin 333 *
		// 2 = 666, which lines up with the indicator width of 333.
		params.setMargins(Constant.SCREEN_WIDTH / 3 * index, 0, 0, 0);
		mInDicate.setLayoutParams(params);
	}
	
	/**
	 * 提交工程师争议接口
		user_id	工程师id	
		token	工程师token	
		yts_orderform.id	订单id	
		yts_orderform.order_status	订单申请状态	
	 * */
	private void CommitOrderDispute(String orderId,String orderStaus) {
		// Posts the order id and the requested status; the row buttons pass "5" here.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&yts_orderform.id=" + orderId + "&yts_orderform.order_status=" + orderStaus;
		
		ADIWebUtils.showDialog(getActivity(), "正在加载中...");
		LogUtils.e("提交争议接口  ", "https://203.0.113.10:8080/yitiaoshi/orderform_updateByEngineer.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_updateByEngineer.do",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						LogUtils.e("提交争议接口返回", json);
						try {
							JSONObject object = JSONObject.parseObject(json);
							// The dialog is already closed; on success the status query reloads
							// from page 0 for the current tab.
							if (object.getString("error").equals("0000")) {
								ADIWebUtils.showToast(getActivity(),"提交申请争议成功");
								GetOrderList(false);
							} else {
								ADIWebUtils.showToast(getActivity(), object.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(getActivity(), "获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						// Network errors only close the dialog; no message is shown.
						ADIWebUtils.closeDialog();
					}
				});

	}
	
	/**
	 * 提交申请结束接口
		user_id	工程师id	
		token	工程师token	
		yts_orderform.id	订单id	
		yts_orderform.order_status	订单申请状态	
	 * */
	private void CommitOrderOver(String orderId,String orderStaus) {
	// Uses the same request and endpoint as the dispute call; only the status passed in ("4" from
	// the buttons) and the success text differ.
	String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&yts_orderform.id=" + orderId + "&yts_orderform.order_status=" + orderStaus;
	
	ADIWebUtils.showDialog(getActivity(), "正在加载中...");
	LogUtils.e("提交争议接口  ", "https://203.0.113.10:8080/yitiaoshi/orderform_updateByEngineer.do");
	GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_updateByEngineer.do",
			params, new GetPostUtil.MyHttpResponse() {

				@Override
				public void responseOk(String json) {
					ADIWebUtils.closeDialog();
					LogUtils.e("提交争议接口返回", json);
					try {
						JSONObject object = JSONObject.parseObject(json);
						if (object.getString("error").equals("0000")) {
							ADIWebUtils.showToast(getActivity(),"提交申请结束成功");
							GetOrderList(false);
						} else {
							ADIWebUtils.showToast(getActivity(), object.getString("information"));
						}
					} catch (Exception e) {
						ADIWebUtils.showToast(getActivity(), "获取数据失败");
					}
				}

				@Override
				public void responseError(String error) {
					ADIWebUtils.closeDialog();
				}
			});

	}
	
	/**
	 * 抢单接口
		user_id	当前用户Id	
		token	用户授权码	
		orderid	订单Id	
	*/
	private void GoOrder(String OrderId) {
		// Grab request carrying just the order id; success reloads the new-order list from page 0,
		// whatever tab is selected.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&orderid=" + OrderId;
		
		ADIWebUtils.showDialog(getActivity(), "正在抢单中...");
		LogUtils.e("抢单", "https://203.0.113.10:8080/yitiaoshi/orderform_createCompetition.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_createCompetition.do",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						LogUtils.e("抢单返回", json);
						try {
							JSONObject object = JSONObject.parseObject(json);
							if (object.getString("error").equals("0000")) {
								ADIWebUtils.showToast(getActivity(), "抢单成功");
								GetNewOrderList(false);
							} else {
								ADIWebUtils.showToast(getActivity(), object.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(getActivity(), "获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}
	
	/**
	 * 拒绝接单接口
		user_id	当前用户id	
		token	授权码	
		orderid	订单Id	
	*/
	private void CancleOrder(String OrderId) {
		// Reject request shaped like the grab request but sent to a different endpoint; success
		// also reloads the new-order list.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&orderid=" + OrderId;
		
		ADIWebUtils.showDialog(getActivity(), "正在取消中...");
		LogUtils.e("拒绝接单", "https://203.0.113.10:8080/yitiaoshi/orderform_rejectOrder.do");
		GetPostUtil.sendPost(getActivity(), "https://203.0.113.10:8080/yitiaoshi/orderform_rejectOrder.do",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						LogUtils.e("拒绝接单返回", json);
						try {
							JSONObject object = JSONObject.parseObject(json);
							if (object.getString("error").equals("0000")) {
								ADIWebUtils.showToast(getActivity(), "取消抢单");
								GetNewOrderList(false);
							} else {
								ADIWebUtils.showToast(getActivity(), object.getString("information"));
							}
						} catch (Exception e) {
							ADIWebUtils.showToast(getActivity(), "获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	@Override
	public void setListener(View convertView, final int position) {
		// Binds row buttons by order status: "2" gets call, finish, dispute and log actions, and
		// "1" gets grab and reject on the same two button ids; other statuses get no handlers
		// here.
		if(data.get(position).getOrder_status().equals("2")){
	    	//拨打电话
	    	convertView.findViewById(R.id.iv_telphone).setOnClickListener(new View.OnClickListener() {

        		@Override
        		public void onClick(View arg0) {
        			// ACTION_CALL dials right away instead of opening the dialer, which on Android
        			// requires the CALL_PHONE permission.
        			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+data.get(position).getCellphone()));//直接拨打电话
        			startActivity(intent);
        		}

        	});
	    	//申请结束
	    	convertView.findViewById(R.id.aplayspeak).setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View arg0) {
        			// Handlers look up data at click time through the captured position, so they
        			// act on whatever row sits at that index when tapped.
        			CommitOrderOver(data.get(position).getId(),"4");
        		}
        	});
	    	//申请争议
	    	convertView.findViewById(R.id.tv_aplayover).setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View arg0) {
        			CommitOrderDispute(data.get(position).getId(),"5");
        		}
        	});
	    	
	    	//查看日志
	    	convertView.findViewById(R.id.image_log).setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(getActivity(), LogListActivity.class);
        			intent.putExtra("orderId", data.get(position).getId());
        			startActivity(intent);
        		}
        	});
		}
		
    	if(data.get(position).getOrder_status().equals("1")){
    		//抢单接口
	    	convertView.findViewById(R.id.aplayspeak).setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View arg0) {
        			// The same button that requests finishing on status "2" grabs the order on
        			// status "1".
        			GoOrder(data.get(position).getId());
        		}
        	});
	    	//拒绝接单
	    	convertView.findViewById(R.id.tv_aplayover).setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View arg0) {
        			CancleOrder(data.get(position).getId());
        		}
        	});
    	
    	}
	}
	
	
}
