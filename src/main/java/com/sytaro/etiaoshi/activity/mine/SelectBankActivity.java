/*
 * Loads the engineer's bank cards and lets the user pick one to return to the caller. getBankList
 * posts the user id and token, replaces banklist with the parsed reply, and shows either the list
 * or the empty layout. The right title button opens AddBankCardActivity, and a 2000 result from it
 * reloads the list. BankListAdapter calls setListener for each row, and a row click returns that
 * card under bankData with RESULT_OK.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.BankListAdapter;
import com.sytaro.etiaoshi.beans.BankData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.interfaces.AdapterListener;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_selectbank)
public class SelectBankActivity extends BaseActivity implements AdapterListener {

    @ViewInject(R.id.lv_bank)
    ListView mLvBank;
    @ViewInject(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    private BankListAdapter mBankAdapter;
    /**
     * Replaced as a whole on each load and read by row clicks, so click positions index the same
     * list last handed to the adapter.
     */
    private List<BankData> banklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("银行卡");
        setRight(R.drawable.add_log, "");
        initView();
        getBankList();
    }

    private void initView() {
        mBankAdapter = new BankListAdapter(this);
        mBankAdapter.setListener(this);
        mLvBank.setAdapter(mBankAdapter);
    }

    /**
     * 获取银行卡列表
     */
    private void getBankList() {
        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
        ADIWebUtils.showDialog(this, "正在加载中...");
        // Only the user id is put into the logged query string, not the token.
        LogUtils.e("银行卡", "https://203.0.113.10:8080/yitiaoshi/bill_queryEngineerBankList.do?user_id=" + Constant.USER_ID);
        GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/bill_queryEngineerBankList.do", params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                ADIWebUtils.closeDialog();
                LogUtils.e("银行卡返回", json);
                banklist = JsonUtils.getDetailArray(SelectBankActivity.this, json, BankData.class);
                // getDetailArray may return null, so both null and an empty list show the empty
                // layout and hide the ListView.
                if (banklist != null && banklist.size() > 0) {
                    mLvBank.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);
                    mBankAdapter.setData(banklist);
                    mBankAdapter.notifyDataSetChanged();
                } else {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    mLvBank.setVisibility(View.GONE);
                }
            }

            @Override
            public void responseError(String error) {
                // A failed request closes the dialog and leaves whichever view was already
                // showing.
                ADIWebUtils.closeDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    // Only result code 2000 from AddBankCardActivity triggers a reload; other
                    // results leave the list as it is.
                    case 2000:
                        getBankList();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRightText(View view) {
        Intent intent = new Intent(this, AddBankCardActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void setListener(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // BankData travels as an intent extra, so it must be a type putExtra accepts, such
                // as Serializable or Parcelable.
                intent.putExtra("bankData", banklist.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
