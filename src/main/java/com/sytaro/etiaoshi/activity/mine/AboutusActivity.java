/*
 * Shows the about-us text. On creation it posts the logged-in user's id and token to a news
 * endpoint and puts the returned item's content into text_content. The request is asynchronous, so
 * the text view keeps its layout content until a reply arrives.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.About;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;

/**
 * 关于我们
 * 
 */
@ContentView(R.layout.activity_aboutus)
public class AboutusActivity extends BaseActivity {
	@ViewInject(R.id.text_content)
	TextView text_content;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		super.setTitle("关于我们");
		loadData();
	}

	private void loadData() {
		String parms = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&type=33&show_area=3";
		// 日志中隐藏 token
		LogUtils.e("关于我们", "https://203.0.113.10:8080/yitiaoshi/news_getEngineerNews.do?"
				+ parms.replace("&token=" + Constant.USER_TOKEN, "&token=***"));
		GetPostUtil.sendPost(this,
				"https://203.0.113.10:8080/yitiaoshi/news_getEngineerNews.do",
				parms, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String result) {
						LogUtils.e("关于我们返回", result);
						// If getDetail yields null, the text is left unchanged. The error callback
						// does nothing, so a failed request shows no message at all.
						About about = JsonUtils.getDetail(AboutusActivity.this,
								result, About.class);
						if (about != null)
							text_content.setText(about.getNews_content());
					}

					@Override
					public void responseError(String message) {

					}
				});
	}
}
