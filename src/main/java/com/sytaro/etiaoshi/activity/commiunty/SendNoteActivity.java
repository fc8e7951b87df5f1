/*
 * Composes a new post with a title, content, an optional board choice between two radio buttons,
 * and up to four pictures. Each picture slot opens a picker activity with request code 18. The
 * clicked slot is kept in state so that onActivityResult can show the returned image in that slot
 * and reveal the next one, while the Uri is collected in imagelist. On submit, CreateMessage
 * checks the text and posts it. On success it uploads each collected picture against the new post
 * id, broadcasts UPDATE_MESSAGELIST so the list screen reloads, and finishes.
 */
package com.sytaro.etiaoshi.activity.commiunty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.activity_sendnote)
public class SendNoteActivity extends BaseActivity {
	// 标题
	@ViewInject(R.id.et_inputtitle)
	EditText mEtInputTitle;
	// 内容
	@ViewInject(R.id.et_inputcontent)
	EditText mEtInputContent;
	// 板块id
	private int commid;
	// 图片voew
	@ViewInject(R.id.iv_sendnote_pic_one)
	ImageView mIvSendNotePicOne;
	@ViewInject(R.id.iv_sendnote_pic_two)
	ImageView mIvSendNotePicTwo;
	@ViewInject(R.id.iv_sendnote_pic_three)
	ImageView mIvSendNotePicThree;
	@ViewInject(R.id.iv_sendnote_pic_four)
	ImageView mIvSendNotePicFour;
	// 选择服务
	@ViewInject(R.id.rb_ts)
	RadioButton mRbTS;
	// 选择技龄
	@ViewInject(R.id.rb_tecnolage)
	RadioButton mRbTecnolage;
	// TS描述
	@ViewInject(R.id.layout_ts)
	LinearLayout mLayoutTs;
	// 技龄时间描述
	@ViewInject(R.id.layout_tecnolage)
	LinearLayout mLayoutTecNolage;
	/**
	 * Submit button; its click runs CreateMessage.
	 */
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;

	// 存储图片的uri地址
	private ArrayList<Uri> imagelist = new ArrayList<Uri>();
	// 标记是否是技龄或者服务
	private boolean Sendstate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts each compose screen with no pictures collected.
		imagelist.clear();
		setTitle("发帖");
		actionView();
	}

	private void actionView() {
		Sendstate = getIntent().getBooleanExtra("state", false);
		commid = getIntent().getIntExtra("commid", 0);
		// With the layouts hidden, the radio buttons cannot be tapped, so commid stays the
		// caller's board id.
		if (!Sendstate) {
			mLayoutTecNolage.setVisibility(View.GONE);
			mLayoutTs.setVisibility(View.GONE);
		} else {
			mLayoutTecNolage.setVisibility(View.VISIBLE);
			mLayoutTs.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({ R.id.iv_sendnote_pic_one, R.id.iv_sendnote_pic_two, R.id.iv_sendnote_pic_three, R.id.iv_sendnote_pic_four, R.id.rb_ts, R.id.rb_tecnolage, R.id.tv_commit })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			CreateMessage();// 点击提交调用发帖接口
			break;
		case R.id.rb_tecnolage:
			// Both buttons are set by hand so that only one is checked; the tap also switches
			// commid between 1 and 2.
			mRbTecnolage.setChecked(true);
			mRbTS.setChecked(false);
			commid = 1;// 板块id为1代表是技龄
			break;
		case R.id.rb_ts:
			mRbTecnolage.setChecked(false);
			mRbTS.setChecked(true);
			commid = 2; // 板块id为2代表是服务
			break;
		case R.id.iv_sendnote_pic_one:
			// Records which slot was tapped before the picker opens; showImage reads it when the
			// result comes back.
			state = "one";
			// Request code 18 is the code onActivityResult matches.
			startActivityForResult(new Intent(this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.iv_sendnote_pic_two:
			state = "two";
			startActivityForResult(new Intent(this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.iv_sendnote_pic_three:
			state = "three";
			startActivityForResult(new Intent(this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.iv_sendnote_pic_four:
			state = "four";
			startActivityForResult(new Intent(this, PopWindowSelectCaremer.class), 18);
			break;

		default:
			break;
		}
	}

	private Uri ImageUrl;

	// 获取图片url
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 18:
			switch (resultCode) {
			// Only result codes 1 and 2 are handled; any other result leaves the slot and
			// imagelist unchanged.
			case 1:
			case 2:
				ImageUrl = data.getData();
				// showImage reads the ImageUrl field, so that field must be assigned first.
				showImage();
				// imagelist keeps the order in which pictures were picked, not the slot order.
				imagelist.add(ImageUrl);
				break;
			default:
				break;
			}
			break;
		}
	}

	private String state;

	// 显示提交后的图片
	public void showImage() {
		// A filled slot is made unclickable and the next slot is made visible. Filling the fourth
		// slot reveals nothing and shows the four-picture limit message instead.
		if (state.equals("one")) {
			ImageLoader.getInstance().displayImage(ImageUrl.toString(), mIvSendNotePicOne);
			mIvSendNotePicOne.setClickable(false);
			mIvSendNotePicTwo.setVisibility(View.VISIBLE);
		}
		if (state.equals("two")) {
			ImageLoader.getInstance().displayImage(ImageUrl.toString(), mIvSendNotePicTwo);
			mIvSendNotePicTwo.setClickable(false);
			mIvSendNotePicThree.setVisibility(View.VISIBLE);
		}
		if (state.equals("three")) {
			ImageLoader.getInstance().displayImage(ImageUrl.toString(), mIvSendNotePicThree);
			mIvSendNotePicThree.setClickable(false);
			mIvSendNotePicFour.setVisibility(View.VISIBLE);
		}
		if (state.equals("four")) {
			ImageLoader.getInstance().displayImage(ImageUrl.toString(), mIvSendNotePicFour);
			mIvSendNotePicFour.setClickable(false);
			ADIWebUtils.showToast(this, "最多只能上传四张图片");
		}
	}

	/** 帖子图片上传 */
	private void uploadNotePic(Uri imageUriPath, String msgid) {
		// Sent as form fields beside the file, which goes under the part name "file1".
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("user_id", Constant.USER_ID);
		args.put("token", Constant.USER_TOKEN);
		args.put("msgid", msgid);
		GetPostUtil.picturePost(SendNoteActivity.this, "https://203.0.113.10:8080/yitiaoshi/upload_uploadEngineerFile.do", imageUriPath, "file1", args, new GetPostUtil.FilePostCallback() {

			@Override
			public void responseOk(String json) {
				// On success the reply is only logged; the user gets no message.
				Log.e("yjz", json);
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.showToast(SendNoteActivity.this, "图片上传失败");
			}
		});
	}

	/***
	 * 根据板块id发帖.
	 */
	private void CreateMessage() {
		String messagecotent = mEtInputContent.getText().toString().trim();
		String messagetitle = mEtInputTitle.getText().toString().trim();
		if (TextUtils.isEmpty(messagecotent) || TextUtils.isEmpty(messagetitle)) {
			ADIWebUtils.showToast(this, "帖子内容或标题不能为空");
			return;
		}
		// Title and content pass through TempUtils.encodeParam before they are appended; the ids
		// are appended as they are.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&msg_commid=" + commid + "&msg_content=" + TempUtils.encodeParam(messagecotent) + "&msg_title=" + TempUtils.encodeParam(messagetitle);
		// The progress dialog is closed at the start of both callbacks.
		ADIWebUtils.showDialog(this, "正在提交中...");
		Log.e("yjz", "msg_commid=" + commid);
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/message_createMsg.do", params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", json);
				try {
					JSONObject object = JSONObject.parseObject(json);
					if (object.getString("error").equals("0000")) {
						 // The new post's id is read from the first element of datas, and each
						 // picture is then uploaded separately with that id.
						 object=object.getJSONArray("datas").getJSONObject(0);
								if (imagelist.size() > 0 || imagelist != null) {
									for (int i = 0; i < imagelist.size(); i++) {
										Log.e("yjz", object.getString("id"));
											uploadNotePic(imagelist.get(i),object.getString("id"));
									} 
									}
						// The toast, broadcast and finish run as soon as the uploads are started;
						// they do not wait for the uploads to finish.
						ADIWebUtils.showToast(SendNoteActivity.this, "发帖成功");
						sendBroadcast(new Intent(Constant.UPDATE_MESSAGELIST));
						finish();
					} else {
						ADIWebUtils.showToast(SendNoteActivity.this, object.getString("information"));
					}
				} catch (Exception e1) {
					// Any exception while reading the reply shows a generic failure toast; the
					// dialog is already closed by then.
					ADIWebUtils.showToast(SendNoteActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String error) {
				// A network error only closes the dialog, so the screen stays open with its input
				// kept for another try.
				ADIWebUtils.closeDialog();
			}
		});

	}

}
