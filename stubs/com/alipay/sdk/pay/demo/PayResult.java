// Stand-in for the Alipay demo's PayResult: reads resultStatus and result from a
// "key={value};key={value}" result string.
package com.alipay.sdk.pay.demo;

/**
 * Unlike the Alipay demo's PayResult, the memo part is skipped here and there is no getMemo().
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		int start = 0;
		while (start < raw.length()) {
			int open = raw.indexOf("={", start);
			if (open < 0) {
				break;
			}
			String key = raw.substring(start, open).trim();
			int close = raw.indexOf("};", open + 2);
			if (close < 0) {
				close = raw.lastIndexOf('}');
				if (close < open + 2) {
					close = raw.length();
				}
			}
			String value = raw.substring(open + 2, close);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
			start = close + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
