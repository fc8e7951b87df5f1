// Stand-in for the Alipay SDK's PayTask: no payment is ever made; pay() answers with a not-paid result in
// Alipay's result format (default: 6001, the user cancelled). Only tests may change resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The status pay() answers; stays "6001" (not paid) unless a test sets it. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
