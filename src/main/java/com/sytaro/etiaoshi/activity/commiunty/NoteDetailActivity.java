/*
 * Shows one forum post with its author, time, title, text, up to four images and a paged list of
 * replies. getMessageDetail posts a request and parseJson splits the response into the post object
 * and the reply array. setData and setImage fill in the header, and the reply list is replaced or
 * appended. Pull-down reloads page 0 and resets the page counter; pull-up asks for the current
 * page and advances it. A successful reply from the comment dialog reloads from page 0. Tapping an
 * image opens a gallery on the comma-separated URL list that setImage stores.
 */
package com.sytaro.etiaoshi.activity.commiunty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.NoteEvaluteListAdapter;
import com.sytaro.etiaoshi.beans.AnswerMsgData;
import com.sytaro.etiaoshi.beans.CommunityMessageData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.ImageGallaryActivity;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;
import com.sytaro.etiaoshi.utils.ThirdShareActivity;
import com.sytaro.etiaoshi.views.DialogAlertView;
import com.sytaro.etiaoshi.views.ListViewForScrollView;
import com.sytaro.etiaoshi.views.RoundHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子详情和评价
 */

@ContentView(R.layout.activity_notedetail)
public class NoteDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_note_userimage)
	RoundHeadImageView mIvNoteUserImage;

	@ViewInject(R.id.tv_noteusername)
	TextView mTvNoteUserName;

	@ViewInject(R.id.tv_sendtime)
	TextView mTvSendTime;

	@ViewInject(R.id.tv_community_title)
	TextView mTvCommunityTitle;

	@ViewInject(R.id.tv_community_content)
	TextView mTvCommunityContent;

	@ViewInject(R.id.tv_evalutenote)
	TextView mTvEvaluteNote;

	/**
	 * A list variant meant to sit inside the scroll view; it shows the replies.
	 */
	@ViewInject(R.id.lv_evalute_note)
	ListViewForScrollView mLvEvaluteNote;

	/**
	 * The pull-to-refresh container; both pull directions are enabled in initView.
	 */
	@ViewInject(R.id.notedetail_scorll)
	PullToRefreshScrollView mNoteDetailScorll;

	@ViewInject(R.id.iv_mesg_img_one)
	ImageView iv_mesg_img_one;

	@ViewInject(R.id.iv_mesg_img_two)
	ImageView iv_mesg_img_two;

	@ViewInject(R.id.iv_mesg_img_three)
	ImageView iv_mesg_img_three;

	@ViewInject(R.id.iv_mesg_img_four)
	ImageView iv_mesg_img_four;

	private NoteEvaluteListAdapter mNoteAdapter;

	private EditText txtCommentContent;

	private ArrayList<String> data = new ArrayList<String>();

	/**
	 * Replies gathered across pages. A page-0 load clears the list and pull-up loads append to it,
	 * with no duplicate check.
	 */
	private List<AnswerMsgData> AnswerData = new ArrayList<AnswerMsgData>();

	/**
	 * The next page a pull-up will request. The first load asks for page 0, so this starts at 1.
	 */
	private int page = 1;

	/**
	 * Post id from the "mesgid" intent extra, sent with every detail and reply request.
	 */
	private String mesid;

	private String mess_engid;

	/**
	 * Comma-separated full image URLs for the gallery. It is "" when the post has no images and
	 * null before the first load; both make image taps do nothing.
	 */
	private String imagePath;

	private CommunityMessageData MessageData;

	/**
	 * initView must run before getMessageDetail, since it sets mesid and the adapter that the
	 * request and parser use.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("帖子详情");
		setRight(R.drawable.more_ic, "");
		initView();
		setListener();
		getMessageDetail(false);
	}

	/**
	 * Opens the share screen and passes the post id along with fixed share text.
	 */
	@Override
	public void onRightText(View v) {
		Intent data = new Intent(NoteDetailActivity.this, ThirdShareActivity.class);
		data.putExtra("sendUrl", "www.baidu.com");
		data.putExtra("shareDescrible", "技师端易调试分享");
		data.putExtra("mesid", mesid);
		startActivity(data);
	}

	/**
	 * Each image slot opens the gallery at its own index, 0 to 3, over imagePath split on commas.
	 * String.split drops trailing empty entries, so the one-image value "url," becomes ["url"].
	 */
	@OnClick({ R.id.iv_mesg_img_one, R.id.iv_mesg_img_two, R.id.iv_mesg_img_three, R.id.iv_mesg_img_four,
			R.id.tv_evalutenote })
	public void OnClick(View view) {
		Intent data;
		switch (view.getId()) {
		case R.id.tv_evalutenote:
			showReplyDialog();
			break;
		case R.id.iv_mesg_img_one:
			if (!TextUtils.isEmpty(imagePath)) {
				data = new Intent(NoteDetailActivity.this, ImageGallaryActivity.class);
				data.putExtra("pics", imagePath.split(","));
				data.putExtra("currentIndex", 0);
				startActivity(data);
			}
			break;
		case R.id.iv_mesg_img_two:
			if (!TextUtils.isEmpty(imagePath)) {
				data = new Intent(NoteDetailActivity.this, ImageGallaryActivity.class);
				data.putExtra("pics", imagePath.split(","));
				data.putExtra("currentIndex", 1);
				startActivity(data);
			}
			break;
		case R.id.iv_mesg_img_three:
			if (!TextUtils.isEmpty(imagePath)) {
				data = new Intent(NoteDetailActivity.this, ImageGallaryActivity.class);
				data.putExtra("pics", imagePath.split(","));
				data.putExtra("currentIndex", 2);
				startActivity(data);
			}
			break;
		case R.id.iv_mesg_img_four:
			if (!TextUtils.isEmpty(imagePath)) {
				data = new Intent(NoteDetailActivity.this, ImageGallaryActivity.class);
				data.putExtra("pics", imagePath.split(","));
				data.putExtra("currentIndex", 3);
				startActivity(data);
			}
			break;

		default:
			break;
		}
	}

	private void initView() {
		// BOTH enables pull-down and pull-up, which map to the two listener callbacks below.
		mNoteDetailScorll.setMode(PullToRefreshBase.Mode.BOTH);
		mesid = getIntent().getStringExtra("mesgid");
		mess_engid = getIntent().getStringExtra("mess_engid");
		mNoteAdapter = new NoteEvaluteListAdapter(NoteDetailActivity.this);
		mLvEvaluteNote.setAdapter(mNoteAdapter);
		// Shows the "no comments" placeholder whenever the adapter is empty.
		TempUtils.setEmptyView(this, mLvEvaluteNote, "暂无评论");
	}

	private void setListener() {
		mNoteDetailScorll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMessageDetail(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up sends the current page value; page is advanced only when the response
				// arrives.
				getMessageDetail(true);
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void setData(JSONObject data) {
		// The post object supplies these four text fields; the images come from its "affixList"
		// array.
		mTvNoteUserName.setText(data.getString("msg_eng_name"));
		mTvSendTime.setText(data.getString("commit_time"));
		mTvCommunityTitle.setText(data.getString("msg_title"));
		mTvCommunityContent.setText(data.getString("msg_content"));
		setImage(data);
	}

	/**
	 * 评论
	 */
	private void sendReply(String content) {
		// Only the reply text goes through TempUtils.encodeParam; the ids and token are inserted
		// as they are.
		String params = "user_id=" + Constant.USER_ID + "&" + "token=" + Constant.USER_TOKEN + "&" + "ans_msgid="
				+ mesid + "&" + "ans_content=" + TempUtils.encodeParam(content);
		ADIWebUtils.showDialog(NoteDetailActivity.this, "正在评论...");
		GetPostUtil.sendPost(NoteDetailActivity.this, "https://203.0.113.10:8080/yitiaoshi/message_answerMsgByFront.do",
				params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				JSONObject jsonBean = JSONObject.parseObject(result);
				String error = jsonBean.getString("error");
				// "0000" marks success. The reload uses page 0, which clears and refills the reply
				// list so the new reply shows.
				if (error.equals("0000")) {
					ADIWebUtils.showToast(NoteDetailActivity.this, "评价成功");
					getMessageDetail(false);
				} else {
					ADIWebUtils.closeDialog();
					ADIWebUtils.showToast(NoteDetailActivity.this, "评价失败");
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
				ADIWebUtils.showToast(NoteDetailActivity.this, "解析数据异常");
			}
		});

	}

	/**
	 * 评论对话框
	 */
	private void showReplyDialog() {
		// The layout is set and the dialog shown before its child views are looked up with
		// findViewById.
		final DialogAlertView dialog = new DialogAlertView(NoteDetailActivity.this, R.style.Dialog);
		dialog.setView(R.layout.dialog_reply);
		dialog.show();
		ImageView ivCommit = (ImageView) dialog.findViewById(R.id.iv_commit);
		ImageView ivCancle = (ImageView) dialog.findViewById(R.id.iv_cancle);
		// The field is reassigned each time a dialog opens, so it always refers to the latest
		// dialog's input.
		txtCommentContent = (EditText) dialog.findViewById(R.id.txt_comment_content);
		ivCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected, but the untrimmed text is sent. The dialog
				// stays open on rejection and closes once the request has started.
				if (!TextUtils.isEmpty(txtCommentContent.getText().toString().trim())) {
					sendReply(txtCommentContent.getText().toString());
					dialog.dismiss();
				} else {
					ADIWebUtils.showToast(NoteDetailActivity.this, "请输入评论内容");
				}
			}
		});
		ivCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Turns backslashes into forward slashes, so "upload\\a.jpg" becomes "upload/a.jpg".
	 */
	private String UpdateImagePath(String imagepath) {
		return imagepath.replace("\\", "/");
	}

	/**
	 * 加载贴子图片
	 */
	private void setImage(JSONObject data) {
		// Branches on the attachment count. With no images every slot is GONE. With one to three,
		// unused slots are INVISIBLE, so they keep their space in the row.
		switch (data.getJSONArray("affixList").size()) {
		case 0:
			iv_mesg_img_one.setVisibility(View.GONE);
			iv_mesg_img_two.setVisibility(View.GONE);
			iv_mesg_img_three.setVisibility(View.GONE);
			iv_mesg_img_four.setVisibility(View.GONE);
			imagePath = "";
			break;
		case 1:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(0).getString("path")),
					iv_mesg_img_one);
			iv_mesg_img_one.setVisibility(View.VISIBLE);
			iv_mesg_img_two.setVisibility(View.INVISIBLE);
			iv_mesg_img_three.setVisibility(View.INVISIBLE);
			iv_mesg_img_four.setVisibility(View.INVISIBLE);
			// The trailing comma is harmless because split drops the empty last entry.
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
					+ data.getJSONArray("affixList").getJSONObject(0).getString("path") + ",");
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(0).getString("path")),
					iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path")),
					iv_mesg_img_two);
			iv_mesg_img_one.setVisibility(View.VISIBLE);
			iv_mesg_img_two.setVisibility(View.VISIBLE);
			iv_mesg_img_three.setVisibility(View.INVISIBLE);
			iv_mesg_img_four.setVisibility(View.INVISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
					+ data.getJSONArray("affixList").getJSONObject(0).getString("path")) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path"));
			break;
		case 3:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(0).getString("path")),
					iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path")),
					iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(2).getString("path")),
					iv_mesg_img_three);
			iv_mesg_img_one.setVisibility(View.VISIBLE);
			iv_mesg_img_two.setVisibility(View.VISIBLE);
			iv_mesg_img_three.setVisibility(View.VISIBLE);
			iv_mesg_img_four.setVisibility(View.INVISIBLE);
			// The last two URLs pass through one UpdateImagePath call. The replacement works per
			// character, so the result matches converting each URL on its own.
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
					+ data.getJSONArray("affixList").getJSONObject(0).getString("path")) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path")
							+ ",https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(2).getString("path"));
			break;
		case 4:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(0).getString("path")),
					iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path")),
					iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(2).getString("path")),
					iv_mesg_img_three);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(3).getString("path")),
					iv_mesg_img_four);
			iv_mesg_img_one.setVisibility(View.VISIBLE);
			iv_mesg_img_two.setVisibility(View.VISIBLE);
			iv_mesg_img_three.setVisibility(View.VISIBLE);
			iv_mesg_img_four.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
					+ data.getJSONArray("affixList").getJSONObject(0).getString("path")) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(1).getString("path")
							+ ",https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(2).getString("path")
							+ ",https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(3).getString("path"));
			break;
		// With more than four attachments only the last four are shown: size 6 uses indices 2, 3,
		// 4 and 5. The gallery gets just those four, so slot 0 opens entry 2.
		default:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 4)
									.getString("path")),
					iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 3)
									.getString("path")),
					iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 2)
									.getString("path")),
					iv_mesg_img_three);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 1)
									.getString("path")),
					iv_mesg_img_four);
			iv_mesg_img_one.setVisibility(View.VISIBLE);
			iv_mesg_img_two.setVisibility(View.VISIBLE);
			iv_mesg_img_three.setVisibility(View.VISIBLE);
			iv_mesg_img_four.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
					+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 4)
							.getString("path"))
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 3)
									.getString("path")
							+ ",https://203.0.113.10:8080/yitiaoshi/"
							+ data.getJSONArray("affixList").getJSONObject(data.getJSONArray("affixList").size() - 2)
									.getString("path")
							+ ",https://203.0.113.10:8080/yitiaoshi/" + data.getJSONArray("affixList")
									.getJSONObject(data.getJSONArray("affixList").size() - 1).getString("path"));
			break;
		}
	}

	/**
	 * 获取帖子详细内容
	 */
	private void getMessageDetail(final boolean isAdd) {
		// A refresh always asks for page 0. A pull-up sends page, which is 1 after a refresh, then
		// 2 and so on.
		String params = "user_id=" + Constant.USER_ID + "&" + "token=" + Constant.USER_TOKEN + "&" + "msgid=" + mesid;
		if (!isAdd) {
			params += "&" + "page=0";
		} else {
			params += "&" + "page=" + page;
		}
		GetPostUtil.sendPost(NoteDetailActivity.this, "https://203.0.113.10:8080/yitiaoshi/message_viewMsgByFront.do",
				params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String result) {
				// Stops the pull-to-refresh indicator before parsing, whatever the outcome.
				mNoteDetailScorll.onRefreshComplete();
				Log.e("yjz", result);
				if (!isAdd) {
					// The counter changes before parsing, so a pull-up advances page even when
					// parseJson then throws.
					page = 1;
				} else {
					page++;
				}
				// A malformed body, or a missing "datas" entry or reply array, lands here and
				// shows a toast instead of crashing.
				try {
					parseJson(result, isAdd);
				} catch (Exception e) {
					ADIWebUtils.showToast(NoteDetailActivity.this, "获取数据失败");
					mNoteDetailScorll.onRefreshComplete();
				}
			}

			@Override
			public void responseError(String error) {
				mNoteDetailScorll.onRefreshComplete();
				ADIWebUtils.showToast(NoteDetailActivity.this, "数据失败");
			}
		});
	}

	private void parseJson(String result, boolean isAdd) {
		// On success "datas" is expected to hold the post object at index 0 and the reply array at
		// index 1. The post header is redrawn on every load, pull-up included.
		JSONObject jsonBean = JSONObject.parseObject(result);
		String error = jsonBean.getString("error");
		if (error.equals("0000")) {
			JSONArray array = jsonBean.getJSONArray("datas");
			JSONObject obj1 = array.getJSONObject(0);
			setData(obj1);

			JSONArray array2 = array.getJSONArray(1);
			List<AnswerMsgData> data = JSONArray.parseArray(array2.toJSONString(), AnswerMsgData.class);
			// A refresh replaces the list and a pull-up appends to it. The adapter is handed the
			// same list object each time and then told to redraw.
			if (!isAdd) {
				AnswerData.clear();
			}
			AnswerData.addAll(data);
			mNoteAdapter.setData(AnswerData);
			mNoteAdapter.notifyDataSetChanged();
		} else {
			// On any code other than "0000", the server's "information" text is shown and the
			// current view is left unchanged.
			ADIWebUtils.showToast(NoteDetailActivity.this, jsonBean.getString("information"));
		}
	}
}
