/*
 * Collects a complaint text and a contact phone number, validates them and posts them as engineer
 * feedback. The submit button calls submit, which stops at the first failing check with a toast.
 * The screen closes only when the server response reports a success status.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;


@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.edit_content)
	EditText edit_content;
	@ViewInject(R.id.edit_mobile)
	EditText edit_mobile;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setTitle("意见反馈");
	}

	@OnClick(R.id.btn_submit)
	private void onClick(View view) {
		// 提交数据
		submit();
	}

	private void submit() {
		// 合法性验证
		final String content = edit_content.getText().toString().trim();
		final String mobile = edit_mobile.getText().toString().trim();
		// The checks run in order: empty content, empty number, then malformed number. Only the
		// first failure is reported.
		if (ADIWebUtils.isNvl(content)) {
			ADIWebUtils.showToast(FeedbackActivity.this, "请输入投诉内容");
			return;
		}

		if (ADIWebUtils.isNvl(mobile)) {
			ADIWebUtils.showToast(FeedbackActivity.this, "请输入手机号码");
			return;
		}
		if (!ADIWebUtils.isPhone(mobile)) {
			ADIWebUtils.showToast(FeedbackActivity.this, "请输入正确的手机号码");
			return;
		}

		// The feedback theme is fixed text. Only the content goes through TempUtils.encodeParam;
		// the number is appended as typed, after isPhone has accepted it.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&obj_feedback.theme=暂无标题"
				+ "&obj_feedback.content=" + TempUtils.encodeParam(content) + "&obj_feedback.contact_tel=" + mobile;

		LogUtils.e("意见反馈", "https://203.0.113.1:8080/yitiaoshi/feedback_createEngineerFeedback.do");
		// No loading dialog is shown for this request.
		GetPostUtil.sendPost(FeedbackActivity.this, "https://203.0.113.1:8080/yitiaoshi/feedback_createEngineerFeedback.do", params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				LogUtils.e("意见反馈返回", result);
				// On a false status the screen stays open with the inputs intact.
				if (JsonUtils.getDetailStatus(FeedbackActivity.this, result)) {
					ADIWebUtils.showToast(FeedbackActivity.this, "反馈成功");
					finish();
				}
			}

			// Network failure shows nothing, and the screen stays open.
			@Override
			public void responseError(String result) {

			}
		});

	}
}
