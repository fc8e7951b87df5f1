// Stand-in for the WeChat Pay demo's PayActivity, used as a helper: builds the unifiedorder request XML, reads
// the XML answer, builds the PayReq and hands it to the IWXAPI stand-in (which pays nothing). No merchant key is
// shipped: MCH_ID and API_KEY are empty.
package com.weixin.paydemo;

import android.content.Context;

import com.sytaro.etiaoshi.common.webhelper.Urls;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class PayActivity {

	/** The same app id WXPayEntryActivity registers. */
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	public static final String MCH_ID = "";
	public static final String API_KEY = "";

	private final IWXAPI msgApi;
	private PayReq req;

	public PayActivity(Context context) {
		msgApi = WXAPIFactory.createWXAPI(context, APP_ID);
	}

	/** The unifiedorder request body for an order of money yuan. */
	public String genProductArgs(String order_sn, String money) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", APP_ID);
		params.put("body", "保证金充值");
		params.put("mch_id", MCH_ID);
		params.put("nonce_str", genNonceStr());
		params.put("notify_url", Urls.WECHAT_PAY_CALLBACK);
		params.put("out_trade_no", order_sn);
		params.put("spbill_create_ip", "127.0.0.1");
		params.put("total_fee", toFen(money));
		params.put("trade_type", "APP");
		params.put("sign", genSign(params));
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("<").append(e.getKey()).append(">");
			sb.append(escape(e.getValue()));
			sb.append("</").append(e.getKey()).append(">");
		}
		sb.append("</xml>");
		return sb.toString();
	}

	/** The child elements of the root element as name → text; empty when content is not XML. */
	public Map<String, String> decodeXml(String content) {
		Map<String, String> xml = new HashMap<String, String>();
		if (content == null) {
			return xml;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					String name = parser.getName();
					xml.put(name, parser.nextText());
				}
				event = parser.next();
			}
		} catch (Exception e) {
		}
		return xml;
	}

	public void genPayReq(String prepayId) {
		req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = genSign(params);
	}

	public void sendPayReq() {
		if (req != null) {
			msgApi.sendReq(req);
		}
	}

	private String genSign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(API_KEY);
		return md5(sb.toString()).toUpperCase();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String genNonceStr() {
		return md5(String.valueOf(new Random().nextInt(10000)) + System.nanoTime());
	}

	/** Yuan to fen (the unit of total_fee); the string as given when it is not a number. */
	private static String toFen(String money) {
		try {
			return new BigDecimal(money.trim()).movePointRight(2)
					.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return money;
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
