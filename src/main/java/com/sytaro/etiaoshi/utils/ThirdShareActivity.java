/*
 * Activity that shows a share sheet for one message. It reads the link, description and message id
 * from intent extras. Each share button shows a toast, hands the link to a ThirdShareUtils method
 * with a fixed title and finishes at once. The report button posts a status update and finishes
 * only once the server confirms it. The cancel button, or any touch that reaches the activity
 * itself, just closes it.
 */
package com.sytaro.etiaoshi.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;

@ContentView(R.layout.activity_recommend)
public class ThirdShareActivity extends Activity {
	
	// 第三方分享工具类
	private ThirdShareUtils thirdShareUtils;
	// 分享的链接
	private String pageUrl;
	// 分享的说明
	private String shareDescrible;
	// 消息id
	private String mesid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Uses the application context because this activity finishes right after starting a
		// share, while the share callbacks' toasts come later.
		thirdShareUtils = new ThirdShareUtils(getApplicationContext());
		// An absent extra yields null, which is passed on as is.
		pageUrl = getIntent().getStringExtra("sendUrl");
		shareDescrible = getIntent().getStringExtra("shareDescrible");
		mesid = getIntent().getStringExtra("mesid");
	}
	
	/**
	 * xUtils wires these view ids to this method during ViewUtils.inject in onCreate.
	 */
	@OnClick({R.id.text_wechat_circle, R.id.text_wechat_friend , R.id.text_qq, R.id.text_qzone, R.id.text_accusation, R.id.btn_cancle })
	public void onClick(View v){
		switch (v.getId()) {
			// The circle button maps to shareToFriends (WechatMoments) and the friend button to
			// shareToWetChat (Wechat).
			case R.id.text_wechat_circle:
				ADIWebUtils.showToast(this, "应用启动中...");
				thirdShareUtils.shareToFriends(pageUrl, "易调试", shareDescrible);
				this.finish();
				break;
			case R.id.text_wechat_friend:
				ADIWebUtils.showToast(this, "应用启动中...");
				thirdShareUtils.shareToWetChat(pageUrl, "易调试", shareDescrible);
				this.finish();
				break;
			case R.id.text_qq:
				ADIWebUtils.showToast(this, "应用启动中...");
				thirdShareUtils.shareToQQ(pageUrl, "易调试", shareDescrible);
				this.finish();
				break;
			case R.id.text_qzone:
				ADIWebUtils.showToast(this, "应用启动中...");
				thirdShareUtils.shareToQQZon(pageUrl, "易调试", shareDescrible);
				this.finish();
				break;
			// 举报
			case R.id.text_accusation:
				// No finish here: the sheet stays open until the report request succeeds.
				sendAccusation();
				break;
			case R.id.btn_cancle:
				this.finish();
				break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by child views reach this method, so tapping outside the
		// buttons closes the sheet.
		this.finish();
		return super.onTouchEvent(event);
	}
	
	/**
	 *  举报
	 */
	private void sendAccusation(){
		// Form-style body built by plain concatenation, with values inserted as they are.
		String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&msgid="+mesid+"&msg_status=1";
		LogUtils.e("举报","https://203.0.113.10:8080/yitiaoshi/message_updateMsgStatus.do?msgid="+mesid);
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/message_updateMsgStatus.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				LogUtils.e("举报返回", json);
				// Closes only when JsonUtils reports success; responseError is empty, so a failed
				// request leaves the sheet open with no message.
				if(JsonUtils.getDetailStatus(ThirdShareActivity.this, json)){
					ADIWebUtils.showToast(ThirdShareActivity.this, "举报成功！");
					ThirdShareActivity.this.finish();
				}
			}
			@Override
			public void responseError(String error) {}
		});
	}

}
