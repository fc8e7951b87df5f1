/*
 * Receives WeChat payment results. The SDK API is built with an app ID and is handed each incoming
 * intent, both at creation and in onNewIntent when the instance is reused. The SDK then calls back
 * onResp, which maps the result code to a toast and finishes the activity; onReq does nothing.
 */
package com.sytaro.etiaoshi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sytaro.etiaoshi.utils.ADIWebUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent delivered to this reused
		// instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	
	@Override
	public void onResp(BaseResp resp) {
		Log.e("==============微信支付返回码==================",resp.errCode+"");
		// Codes 0 to -5 each show a message and then finish. Any other code neither shows a toast
		// nor finishes, so the activity stays open.
		if (resp.errCode == 0) {
			ADIWebUtils.showToast(getApplicationContext(), "支付成功");
			finish();
		} else if (resp.errCode == -1) {
			ADIWebUtils.showToast(getApplicationContext(), "支付失败");
			finish();
		} else if (resp.errCode == -2) {
			ADIWebUtils.showToast(getApplicationContext(), "用户取消");
			finish();
		}  else if (resp.errCode == -3) {
			ADIWebUtils.showToast(getApplicationContext(), "发送失败");
			finish();
		} else if (resp.errCode == -4) {
			ADIWebUtils.showToast(getApplicationContext(), "认证失败");
			finish();
		} else if (resp.errCode == -5) {
			ADIWebUtils.showToast(getApplicationContext(), "不支持微支付");
			finish();
		} 
	}
}
