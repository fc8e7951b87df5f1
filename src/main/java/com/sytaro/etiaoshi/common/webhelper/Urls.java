/*
 * Lists the server endpoints as string constants. Most are SELF_NAMESPACE followed by an action
 * path ending in .do, grouped by comment into engineer account, orders, file upload and download,
 * cash, community messages, work logs and deposits. The class makes no requests itself.
 * ALIPAY_CALLBACK is the only one that ends in an open query, "?user_id=", so a caller appends the
 * id; for id 42 it becomes SELF_NAMESPACE + "deposit_createAlipay.do?user_id=42".
 */
package com.sytaro.etiaoshi.common.webhelper;

import com.sytaro.etiaoshi.common.Constant;

/**
 * Has only static fields, so its members are read as Urls.NAME without creating an instance.
 */
public class Urls {

	/**
	 * These two are written as full literals instead of being built on SELF_NAMESPACE, so changing
	 * the host in SELF_NAMESPACE does not reach them.
	 */
	public static final String SMALLCOMM = "https://203.0.113.10:8080/yitiaoshi/ad_getUserAdImages.do"; //首页小图
	public static final String AD_ENGINEER = "https://203.0.113.10:8080/yitiaoshi/ad_getEngineerAdImages.do"; // 获取广告

	/**
	 * Ends in a slash, which is why each action path below is appended with no separator, as in
	 * SELF_NAMESPACE + "engineer_login.do".
	 */
	public static final String SELF_NAMESPACE = "https://203.0.113.10:8080/yitiaoshi/";
	
    /**
     * Concatenating constant strings is folded at compile time, so FEEDBACK and the others are
     * compile-time constants copied into each class that uses them. Editing a value here only
     * takes effect once those classes are recompiled.
     */
    public static final String FEEDBACK = SELF_NAMESPACE
			+ "feedback_createEngineerFeedback.do"; //yijian
	
	 /**
	  * HELP and each constant after it follow the same SELF_NAMESPACE + "action.do" pattern.
	  * ENGINEER_INPUTPERSONDATA_URL and ENGINEER_SETINFO_URL end in the same path, so both name
	  * one endpoint.
	  */
	 public static final String HELP = SELF_NAMESPACE
				+ "help_queryEngineerHelp.do";
	// 获取专长类别，专长档次，工程类型
	public static final String QUERYALL = SELF_NAMESPACE + "para_getParameter.do";
	// 用户注册接口
	public static final String ENGINEER_REGISTER = SELF_NAMESPACE
			+ "engineer_addEngineer.do";
	// 发送验证码
	public static final String ENGINEER_SENDVERIFICATIONCODE = SELF_NAMESPACE
			+ "user_sendVerificationCode.do";
	// 用户登录接口
	public static final String ENGINEER_LOGIN = SELF_NAMESPACE
			+ "engineer_login.do";
	// 获取工程师工作范围相关信息接口
	public static final String ENGINEER_GETENGINERINFO = SELF_NAMESPACE
			+ "engineer_getEngineerInfo.do";
	// 获取工程师工程等级相关信息接口
	public static final String ENGINEER_GETWORKPERFORENCE = SELF_NAMESPACE
			+ "para_getParameterByEngineer.do";
	// 忘记密码接口
	public static final String ENGINEER_FORGET_PASSWORD = SELF_NAMESPACE
			+ "engineer_changePassword.do";
	// 进入主界面
	public static final String ENGINEER_ENTERPLATFORM = SELF_NAMESPACE
			+ "engineer_enterPlatform.do";
	// 进入主界面-》新订单
	public static final String GET_NEWORDERLIST = SELF_NAMESPACE
			+ "orderform_getNewOrder.do";
	// 用户签到接口
	public static final String ENGINEER_SIGN_URL = SELF_NAMESPACE
			+ "engineer_sign.do";
	// 判断用户今天是否签过到
	public static final String ENGINEER_GETISSIGN_URL = SELF_NAMESPACE
			+ "engineer_getIsSign.do";
	// 获取用户本月签到的天数
	public static final String ENGINEER_GETSIGNDAYNUM_URL = SELF_NAMESPACE
			+ "engineer_getSignDayNum.do";
	// 根据code获取所在地name
	public static final String ENGINEER_GETWORKAREANAME_URL = SELF_NAMESPACE
			+ "engineer_getWorkAreaName.do";
	// 获取工程师定制委托订单列表接口
	public static final String ORDER_LIST_URL = SELF_NAMESPACE
			+ "orderform_queryEngineerOrder.do";
	// 查询用户订单列表接口
	public static final String ORDERFORM_QUERYUSERORDER_URL = SELF_NAMESPACE
			+ "orderform_queryUserOrder.do";
	// 获取工程师委托订单详情接口
	public static final String ORDER_DETAIL_URL = SELF_NAMESPACE
			+ "orderform_getOrderDetailByEngineer.do";
	// 拒绝订单
	public static final String ENGINEER_REJECTORDER_URL = SELF_NAMESPACE
			+ "orderform_rejectOrder.do";
	// 申请定制大师进度，查询定制大师相关附件的接口
	public static final String QUERY_FILETOSERVER_URL = SELF_NAMESPACE
			+ "upload_queryFile.do";
	// 工程师上传文件接口
	public static final String UPLOAD_FILETOSERVER_URL = SELF_NAMESPACE
			+ "upload_uploadEngineerFile.do";
	// 工程师下载文件接口
	public static final String UPLOAD_DOWNLOADFILE_URL = SELF_NAMESPACE
			+ "upload_downloadFileByFront.do";
	// 工程师查看差价 提交 同意 退单
	public static final String ORDER_COMMITDIFFSEE_URL = SELF_NAMESPACE
			+ "orderform_updateByEngineer.do";
	// 查询进度页面删除工程师上传的文件
	public static final String DELETEFILE = SELF_NAMESPACE
			+ "upload_deleteAffix.do";
	// 获取账户总额
	public static final String ENGINEER_BALANCE_URL = SELF_NAMESPACE
			+ "cashchange_getEngineerAccountSum.do";
	// 获取月份领取记录
	public static final String ENGINEER_GETMONTHSUM_URL = SELF_NAMESPACE
			+ "cashchange_getEngineerMonthSum.do";
	// 创建对账
	public static final String ENGINEER_BILLBANK_URL = SELF_NAMESPACE
			+ "bill_createEngineerBank.do";
	// 创建领取现金
	public static final String ENGINEER_CASHCHANGE_URL = SELF_NAMESPACE
			+ "cashchange_createEngineerCash.do";
	// 查看领取现金记录
	public static final String ENGINEER_QUERYENGINEERCASH_URL = SELF_NAMESPACE
			+ "cashchange_queryEngineerCash.do";
	// 查看领取对账记录
	public static final String ENGINEER_QUERYENGINRRRBANK_URL = SELF_NAMESPACE
			+ "bill_queryEngineerBankList.do";
	// 工程师后台编辑个人数据
	public static final String ENGINEER_INPUTPERSONDATA_URL = SELF_NAMESPACE
			+ "engineer_setEngineerInfo.do";
	// 工程师后台编辑个人数据
	public static final String ENGINEER_SETINFO_URL = SELF_NAMESPACE
			+ "engineer_setEngineerInfo.do";
	// 工程师后台编辑公司信息
	public static final String ENGINEER_SETCOMPANYINFO_URL = SELF_NAMESPACE
			+ "engineer_setCompany.do";
	// 获取原始公司数据
	public static final String ENGINEER_COMPANYINFO_URL = SELF_NAMESPACE
			+ "factory_getFacListByFront.do";
	// 更新公司所在地名称接口
	public static final String ENGINEER_UPDATEWORKAREA_URL = SELF_NAMESPACE
			+ "engineer_updateWorkArea.do";
	// ---------------------------社区---------------------------
	// 获取社区帖子
	public static final String GET_COMMLISTBYFRONT_URL = SELF_NAMESPACE
			+ "comm_getCommListByFront.do";
	// ---------------------------消息---------------------------
	// 获取社区信息列表
	public static final String GET_MESGLISTBYFRONT_URL = SELF_NAMESPACE
			+ "message_getMsgListByFront.do";
	// 用户查看回复的社区信息
	public static final String ENGINEER_MESSAGEVIEW_URL = SELF_NAMESPACE
			+ "message_viewMsgByFront.do";
	// 修改消息阅读状态
	public static final String ENGINEER_UPDATAEMEGSTATUS_URL = SELF_NAMESPACE
			+ "message_updateMsgStatus.do";
	// 工程师回复用户信息接口
	public static final String ENGINEER_ANSWERMSG_URL = SELF_NAMESPACE
			+ "message_answerMsgByFront.do";
	// 创建社区信息
	public static final String ENGINEER_CREATEMESSAGE_URL = SELF_NAMESPACE
			+ "message_createMsg.do";
	// 点赞接口
	public static final String ENGINEER_ZANMESG_URL = SELF_NAMESPACE
			+ "message_zanMsgByFront.do";
	// 搜索帖子
	public static final String SEARCHPOSTS = SELF_NAMESPACE
			+ "message_queryMsg.do";

	/**
	 * ---------------------日志相关
	 * ----------------------------------------------------------
	 */
	// 展示工程师的工作计划
	public static final String GET_LOGLISTBYENGINNER_URL = SELF_NAMESPACE
			+ "log_getLogListByEngineer.do";
	// 查看工程师工作计划的详细安排
	public static final String LOGDETAIL_URL = SELF_NAMESPACE
			+ "log_getLogDetailByEngineer.do";
	// 工程师编辑计划的详细安排
	public static final String CREATELOG_URL = SELF_NAMESPACE
			+ "log_createLog.do";
	// 工程师更新计划的详细安排
	public static final String UPDATELOGBYFRONT_URL = SELF_NAMESPACE
			+ "log_updateLogByFront.do";
	/**
	 * ----------------------------------定金相关-----------------------------------
	 * --------------------------
	 */
	// 对工程师充值的接口
	public static final String CREATEDEPOSIT_URL = SELF_NAMESPACE
			+ "deposit_createDeposit.do";
	// 微信支付 通知url
	public static final String WECHAT_PAY_CALLBACK = "";
	// 支付宝回调url
	public static final String ALIPAY_CALLBACK = SELF_NAMESPACE
			+ "deposit_createAlipay.do?user_id=";
	// 创建定制大师比赛方案接口
	public static final String CREATECOMPETITION_ORDER = SELF_NAMESPACE
			+"orderform_createCompetition.do";
}
