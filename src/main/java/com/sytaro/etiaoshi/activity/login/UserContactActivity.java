/*
 * Shows the user agreement, and its commit button simply closes the screen.
 */
package com.sytaro.etiaoshi.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;

@ContentView(R.layout.activity_user_contact)
public class UserContactActivity extends BaseActivity {
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("用户协议");
		mTvCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// Returns to the registration screen that opened it.
				finish();
			}
		});
	}
	
}
