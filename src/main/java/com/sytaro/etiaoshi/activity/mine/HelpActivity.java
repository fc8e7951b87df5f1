/*
 * Shows a help list. On creation it builds an adapter over an empty list and binds it to the list
 * view. It then posts the user id and token to the server and appends the items parsed from the
 * reply. The adapter and the activity share the same list object, so adding to that list and
 * notifying the adapter is what makes new rows appear.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.HelpAdapter;
import com.sytaro.etiaoshi.beans.Help;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类的作用 帮助中心
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    ListViewForScrollView listView;


    List<Help> datas;
    HelpAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("帮助中心");
        initView();
    }


    /**
     * 绑定数据
     */
    private void initView() {
        datas = new ArrayList<>();
        // The adapter is given datas itself, not a copy made here, so later additions to datas
        // reach it.
        adapter = new HelpAdapter(HelpActivity.this, datas, R.layout.item_help);
        listView.setAdapter(adapter);
        loadData();
    }


    /**
     * 获取帮助数据
     */
    private void loadData() {
        String url = "https://203.0.113.10:8080/yitiaoshi/help_queryEngineerHelp.do";
        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
        LogUtils.e("帮助", url);
        GetPostUtil.sendPost(this, url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String response) {
                LogUtils.e("帮助返回", response);
                List<Help> data = JsonUtils.getDetailArray(HelpActivity.this, response, Help.class);
                // A null parse result leaves the list untouched, and the error callback below does
                // nothing, so a failed load just leaves the list empty.
                if (data != null) {
                    datas.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void responseError(String response) {

            }
        });
    }

}
