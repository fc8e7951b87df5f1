/*
 * Shows one message whose title, creation time and body arrive as the "messtitle", "createtime"
 * and "messcontent" intent extras, which the message list sends.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;

@ContentView(R.layout.activity_messagedetail)
public class MessageDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_messtitle)
	TextView mTvMessTitle;
	@ViewInject(R.id.tv_messcontent)
	TextView mTvMessContent;
	@ViewInject(R.id.tv_messtime)
	TextView mTvMesstime;
	private String messtitle,createtime,messcontent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息内容");
		initView();
	}

	/**
	 * The extras are read once at creation and copied straight into the three text views with no
	 * formatting, so the time appears exactly as the sender passed it.
	 */
	private void initView() {
		messtitle=getIntent().getStringExtra("messtitle");
		createtime=getIntent().getStringExtra("createtime");
		messcontent=getIntent().getStringExtra("messcontent");
		
		mTvMessTitle.setText(messtitle);
		mTvMessContent.setText(messcontent);
		mTvMesstime.setText(createtime);
	}



}
