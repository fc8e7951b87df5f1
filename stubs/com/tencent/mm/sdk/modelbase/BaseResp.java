// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;
}
