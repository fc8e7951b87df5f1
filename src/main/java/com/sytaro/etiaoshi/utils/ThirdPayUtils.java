/*
 * Starts Alipay and WeChat payments for an order. callAlipay builds an order string with the
 * AlipayActivity helper, signs it, URL-encodes the signature and appends it with the sign type. It
 * then runs PayTask.pay on a new thread and posts the result string to the caller's Handler.
 * callWeixinPay stores a new PayActivity helper in a field and runs an AsyncTask that posts
 * product arguments to the unified-order endpoint and decodes the XML reply. Back on the UI
 * thread, the task builds and sends a pay request from the returned prepay_id.
 */
package com.sytaro.etiaoshi.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.AlipayActivity;
import com.weixin.paydemo.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class ThirdPayUtils{
	
	/**
	 * Shows the progress dialog and is cast to Activity for PayTask, so callAlipay needs an
	 * Activity here or it throws ClassCastException.
	 */
	private Context mContext;
	private StringBuffer sb = new StringBuffer();
	/**
	 * Set by callWeixinPay before its task starts and read by that task in the background and
	 * again afterwards, so a second call replaces the helper used by a task still running.
	 */
	private PayActivity mPayActivity;
	
	public ThirdPayUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 *  调用支付宝支付
	 */
	public void callAlipay(final String money, final String order_sn, String title,String content, final Handler mHandler){
		Log.e("======支付宝支付====", "money==" + money + "=order_sn=" + order_sn);
		AlipayActivity alipay = new AlipayActivity();
		// 订单
		String subject = title;
		String body = content; 
		String orderInfo = alipay.getOrderInfo(subject, body, money,order_sn);
		
		// 对订单做签名
		String sign = alipay.sign(orderInfo);
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 完整的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ alipay.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// The Handler runs handleMessage on its own looper's thread, so a Handler made on
				// the UI thread may update views with the result.
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 *  调用微信支付
	 */
	public void callWeixinPay(String money,String order_sn){
		mPayActivity = new PayActivity(mContext);
		// A new task each call, since one AsyncTask instance can be executed only once.
		GetPrepayIdTask getPrepayId = new GetPrepayIdTask(money, order_sn);
		getPrepayId.execute();
	}
	
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {

		private ProgressDialog dialog;
		private String money;
		private String order_sn;
		public GetPrepayIdTask(String money, String order_sn) {
			super();
			this.money = money;
			this.order_sn = order_sn;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; dismissed in onPostExecute.
			dialog = ProgressDialog.show(mContext, "", "正在加载中...");
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			sb.append("prepay_id\n"+result.get("prepay_id")+"\n\n");
			// genPayReq must run before sendPayReq, which sends the request it built.
			mPayActivity.genPayReq(result.get("prepay_id"));
			mPayActivity.sendPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Map<String,String> doInBackground(Void... params) {

			// With no format arguments, String.format returns the literal endpoint.
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = mPayActivity.genProductArgs(order_sn,money);

			Log.e("orion",entity);
			
			byte[] buf = Util.httpPost(url, entity);
			
			// Decodes the reply bytes with the platform default charset.
			String content = new String(buf);
			Log.e("orion", content);
			// The map's "prepay_id" entry is what onPostExecute passes to genPayReq.
			Map<String,String> xml = mPayActivity.decodeXml(content);

			return xml;
		}
	}

}
