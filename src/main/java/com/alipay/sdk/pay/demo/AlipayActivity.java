/*
 * Builds a payment order string of quoted key="value" pairs, signs text with a private key read
 * from a classpath resource, and returns the sign-type parameter. The two keys live in static
 * fields shared by every instance. The constructor, sign() and getSignType() each reload keys from
 * the resource files, so the file content at call time is what gets used.
 */
package com.alipay.sdk.pay.demo;

import android.util.Log;

import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.Urls;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付
 */
public class AlipayActivity {

	// 商户PID
	public static final String PARTNER = "PARTNER_ID_PLACEHOLDER";
	// 商户收款帐号
	public static final String SELLER = "seller@shop.example";
	// 商户私钥，pkcs8格式
	public static String RSA_PRIVATE = "";

	// 支付宝公钥
	public static String RSA_PUBLIC = "";

	public static final int SDK_PAY_FLAG = 1;

	public static final int SDK_CHECK_FLAG = 2;

	public AlipayActivity() {

		// Each construction overwrites the static key fields, so the last instance created decides
		// the values that all instances see.
		RSA_PRIVATE = ReadTxtFile("/psck8_private_key.txt");
		RSA_PUBLIC = ReadTxtFile("/alipay_public_key.txt");
	}

	/**
	 * The leading "/" resolves the path from the classpath root. A missing resource gives a null
	 * stream and returns "". Each line gets "\n" appended, so a file "abc" yields "abc\n". On an
	 * I/O error the text read so far is returned.
	 */
	public static String ReadTxtFile(String strFilePath) {
		String content = ""; // 文件内容字符串
		// 打开文件
		try {

			InputStream instream = AlipayActivity.class.getResourceAsStream(strFilePath);
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					content += line + "\n";
				}
				instream.close();
			}
		} catch (FileNotFoundException e) {
			Log.d("TestFile", "The File doesn't not exist.");
		} catch (IOException e) {
			Log.d("TestFile", e.getMessage());
		}
		return content;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price, String order_sn) {

		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_sn + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + Urls.ALIPAY_CALLBACK + Constant.USER_ID + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Fields come out in a fixed order, joined by "&" with each value wrapped in double
		// quotes. Caller values are inserted unescaped, so they must not contain a quote or "&".
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		// The date part is always 10 digits, such as 0315142305. A random int is appended and the
		// string is cut to 15 characters, so "0315142305" + "1234567890" gives "031514230512345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Re-reads the key file on every call, overwriting the shared static field before signing.
		RSA_PRIVATE = ReadTxtFile("/psck8_private_key.txt");
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Refreshes the shared public key as a side effect; the returned string is constant.
		RSA_PUBLIC = ReadTxtFile("/alipay_public_key.txt");
		return "sign_type=\"RSA\"";
	}

}
