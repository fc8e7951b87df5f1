/*
 * Shows and edits the engineer's service areas, which the server stores as one comma-separated
 * string. On start the string is fetched and split into the list behind the adapter. A long press
 * removes an entry locally, the right-hand title action picks a city on another screen, and the
 * submit button sends the joined list and closes on success. A picked city is sent at once and
 * followed by a refetch. Deletions reach the server only through a later submit or add, because
 * both read the list or the string kept in step with it.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.personcommit.ServiceAreaActivity;
import com.sytaro.etiaoshi.adapter.ServiceAreaAdapter;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.views.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_serviceareainfo)
public class ServiceAreaInfoActivity extends BaseActivity {
	@ViewInject(R.id.listView)
	ListView nListView;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	ServiceAreaAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
	 * is called, so the adapter must keep this same list object.
	 */
	List<String> areas;
	/**
	 * Comma-joined copy of the areas. It is set from the server reply, rebuilt after each local
	 * delete, and used as the base when a picked city is appended.
	 */
	String area = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("服务区域");
		setRight(R.drawable.add_log, "");
		initView();
	}

	private void initView() {
		areas = new ArrayList<String>();
		adapter = new ServiceAreaAdapter(this, areas,
				R.layout.item_service_area);

		nListView.setAdapter(adapter);
		// Returning true consumes the long press, so no item click follows it.
		nListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				showDeleteDialog(position);
				return true;
			}
		});
		getWorkAreaInfo();
	}

	private void showDeleteDialog(final int position) {
		DeleteDialog dialog = new DeleteDialog(this);
		dialog.show();
		dialog.setClickListener(new DeleteDialog.ClickListener() {

			@Override
			public void doDelete() {
				// Only the local list and string change here; nothing is sent until the next
				// submit or add.
				areas.remove(position);
				area = TextUtils.join(",", areas);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@OnClick({ R.id.btn_submit })
	private void onClick(View view) {
		// Shadows the field. The list is joined here, so [A, B] gives "A,B", and an empty list
		// sends an empty string.
		String area = "";
		if (areas.size() > 0) {
			for (int i = 0; i < areas.size(); i++) {
				if (i == areas.size() - 1) {
					area += areas.get(i);
				} else {
					area += areas.get(i) + ",";
				}
			}
		}
		// Passing true makes a successful save close this screen instead of refetching.
		SetWorkAreaInfo(area, true);
	}

	@Override
	public void onRightText(View view) {
		Intent intent = new Intent(this, ServiceAreaActivity.class);
		intent.putExtra("state", true);
		startActivityForResult(intent, Constant.INPUTSERVICEAREA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an Intent, such as a back press on the picker, is ignored.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Only request 400 with result 1000 is acted on; any other pair falls through without
		// effect.
		case 400:
			switch (resultCode) {
			case 1000:
				String cityname = data.getStringExtra("cityname");
				// An exact match with a listed area returns here without sending anything, so a
				// city already shown is not submitted twice.
				if (areas.size() > 0) {
					for (int i = 0; i < areas.size(); i++) {
						if (areas.get(i).equals(cityname)) {
							return;
						}
					}
				}
				// The new city is appended to the stored string, so "A,B" plus "C" submits
				// "A,B,C". With no stored areas the city is sent alone, and false keeps the screen
				// open and triggers a refetch.
				if (area.equals("")) {
					SetWorkAreaInfo(cityname, false);
				} else {
					SetWorkAreaInfo(area + "," + cityname, false);
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 查询服务区域
	 */
	private void getWorkAreaInfo() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("查询服务区域", "https://203.0.113.10:8080/yitiaoshi/engineer_getWorkAreaName.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_getWorkAreaName.do", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						LogUtils.e("查询服务区域返回", json);
						// The field is overwritten with the reply. If the reply is empty the
						// displayed list is left as it was; otherwise the list is cleared and
						// refilled from the split string.
						area = JsonUtils.getStringData(
								ServiceAreaInfoActivity.this, json);
						if (!ADIWebUtils.isNvl(area)) {
							String[] arrArea = area.split(",");
							areas.clear();
							for (int i = 0; i < arrArea.length; i++) {
								areas.add(arrArea[i]);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void responseError(String error) {
						// On failure only the progress dialog is closed, and the list keeps its
						// current contents.
						ADIWebUtils.closeDialog();
					}
				});
	}

	/**
	 * 设置服务区域
	 */
	private void SetWorkAreaInfo(final String areas, final boolean close) {
		// The areas parameter shadows the field and goes into the form body as given.
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&workarea=" + areas;
		ADIWebUtils.showDialog(this, "正在提交中...");
		LogUtils.e("设置服务区域",
				"https://203.0.113.10:8080/yitiaoshi/engineer_updateWorkArea.do");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_updateWorkArea.do",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						LogUtils.e("设置服务区域返回", json);
						ADIWebUtils.closeDialog();
						// Only a successful status continues; otherwise the dialog is closed and
						// nothing else happens.
						if (JsonUtils.getDetailStatus(
								ServiceAreaInfoActivity.this, json)) {
							if (close) {
								finish();
							} else {
								getWorkAreaInfo();
							}
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

}
