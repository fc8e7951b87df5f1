/*
 * Only shows the discover layout under the title "发现"; it loads no data and handles no input.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;

import com.lidroid.xutils.view.annotation.ContentView;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;

/**
 * 发现界面
 * 
 */

@ContentView(R.layout.activity_discover)
public class DiscoverActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		super.setTitle("发现");
	}
}
