// Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes pays nothing: sendReq opens the app's
// <package>.wxapi.WXPayEntryActivity as WeChat would after a payment, and handleIntent answers onResp with a
// not-paid BaseResp (errCode -2, user cancelled). Only tests may change respErrCode.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** The errCode handleIntent answers; stays -2 (user cancelled, not paid) unless a test sets it. */
	public static int respErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context mContext;

		StandInApi(Context context) {
			mContext = context;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (handler == null) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = respErrCode;
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || mContext == null) {
				return req != null;
			}
			try {
				String pkg = mContext.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				if (!(mContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
				return true;
			} catch (RuntimeException e) {
				return false;
			}
		}
	}
}
