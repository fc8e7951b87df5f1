/*
 * Shows one work log by id, read from the launching intent in initView, with its text, up to four
 * pictures, a voice clip and a video. Each onStart fires four independent POST requests, one for
 * the log text and three to the same file-query endpoint that differ only in their type value;
 * each callback replaces its own list and updates its own views, so they may finish in any order.
 * Pictures fill four image views and a comma-joined imagePath that the click handler splits for
 * the gallery. Voice and video each download the last listed file; the video loops on arrival, and
 * the voice plays when its icon is tapped.
 */
package com.sytaro.etiaoshi.activity.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.FileData;
import com.sytaro.etiaoshi.beans.LogData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.ImageGallaryActivity;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.MediaReocderOpt;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_logdetail)
public class LogDetailActivity extends BaseActivity {

	@ViewInject(R.id.et_log_content)
	EditText mEtLogContent;
	@ViewInject(R.id.iv_addlog_pic_one)
	ImageView mIvAddLogPicOne;
	@ViewInject(R.id.iv_addlog_pic_two)
	ImageView mIvAddLogPicTwo;
	@ViewInject(R.id.iv_addlog_pic_three)
	ImageView mIvAddLogPicThree;
	@ViewInject(R.id.iv_addlog_pic_foure)
	ImageView mIvAddLogPicFoure;
	@ViewInject(R.id.iv_voice)
	ImageView mIvVoice;
	@ViewInject(R.id.layout_video)
	LinearLayout mLayoutVideo;
	@ViewInject(R.id.layout_voice)
	LinearLayout mLayoutVoice;
	@ViewInject(R.id.tv_voicerecord_time)
	TextView mTvVoiceRecordTime;
	@ViewInject(R.id.video_log)
	VideoView mVideoLog;
	/**
	 * Each list is replaced wholesale by its server callback rather than appended to, and the
	 * download methods read only the last element of the voice and video lists.
	 */
	private List<FileData> picfileData = new ArrayList<FileData>();
	private List<FileData> voicefileData = new ArrayList<FileData>();
	private List<FileData> videofileData = new ArrayList<FileData>();
	private SharePreferenceUtil mSpu;
	/**
	 * Comma-joined full picture URLs in display order, or empty when there are no pictures;
	 * OnClick splits it on commas to build the gallery array.
	 */
	private String imagePath;
	private String logId;
	/**
	 * Set from the first element of the detail response's datas array; setData reads its content.
	 */
	private LogData Logdata;
	private MediaReocderOpt mRecorder;
	/**
	 * Stays null until getVoiceFile's download succeeds, which is how OnClick tells whether the
	 * clip is ready to play.
	 */
	private String VoicePath;
	/**
	 * Background animation of the voice icon; OnClick starts it and the recorder's close callback
	 * rewinds it to frame 0.
	 */
	AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("日志内容");
		// The right-hand title text set here is what onRightText responds to.
		setRight(0, "编辑");
		// Runs before onStart, so logId and the recorder exist before any request or click uses
		// them.
		initView();
		
	}

	/**
	 * Caller guarantees videofileData is non-empty; the cache file name carries the current time
	 * in milliseconds so each download gets a new name.
	 */
	private void getVideoFile() {
		HttpUtils hu = new HttpUtils();
		// Server base plus the stored relative path, with backslashes turned into slashes by
		// UpdateImagePath.
		hu.download(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + videofileData.get(videofileData.size() - 1).getPath()),
				Constant.BASE_VIDEO_CACHE + "ET_VID_" + System.currentTimeMillis() + ".mp4", true, true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						Log.e("yjz   video", responseInfo.result.getAbsolutePath());
						// Playback starts as soon as the file is saved; the completion listener
						// from initView then keeps it looping.
						mVideoLog.setVideoPath(responseInfo.result.getAbsolutePath());
						mVideoLog.start();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ADIWebUtils.showToast(LogDetailActivity.this, msg);
					}
				});
	}

	/**
	 * Only saves the local path; nothing plays until the voice icon is tapped.
	 */
	private void getVoiceFile() {
		HttpUtils hu = new HttpUtils();
		hu.download(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + voicefileData.get(voicefileData.size() - 1).getPath()),
				Constant.BASE_VOICE_CACHE + "ET_VOI_" + System.currentTimeMillis() + ".amr", true, true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.e("yjz  voice", responseInfo.result.getAbsolutePath());
						VoicePath = responseInfo.result.getAbsolutePath();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ADIWebUtils.showToast(LogDetailActivity.this, msg);
					}
				});
	}

	/**
	 * Builds the non-view state once per activity instance; the server lists are cleared here and
	 * refilled by the onStart requests.
	 */
	private void initView() {
		// This preferences file supplies the record time that setData shows next to the voice
		// icon.
		mSpu = new SharePreferenceUtil(this, "techeretiaoshi.xml");
		videofileData.clear();
		voicefileData.clear();
		picfileData.clear();
		logId = getIntent().getStringExtra("logId");
		mRecorder = new MediaReocderOpt();
		// The recorder must be initialised here because both OnClick and onDestroy call it without
		// further checks beyond null.
		mRecorder.Init();
		mIvVoice.setBackgroundResource(R.anim.voice_animation);
		// The cast works because the background was just set from an animation resource on the
		// previous line.
		animationDrawable = (AnimationDrawable) mIvVoice.getBackground();
		// When the recorder invokes this, the icon is reset to its first frame and stopped, so it
		// looks idle again.
		mRecorder.setCloseAnimation(new MediaReocderOpt.CloseAnimation() {

			@Override
			public void closeanimation() {
				if (animationDrawable != null) {
					animationDrawable.selectDrawable(0);
					animationDrawable.stop();// 只显示第一帧
				}
			}
		});
		// Restarting on completion makes the video loop for as long as the screen is shown.
		mVideoLog.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoLog.start();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		getPicFromServer();
		getVoiceFromServer();
		getVideoFromServer();
		getLogDetail();
	}

	/**
	 * The record time comes from shared preferences, not from the log itself; 0 hides the label,
	 * while 5 shows it as 5 followed by two apostrophes.
	 */
	private void setData() {
		mEtLogContent.setText(Logdata.getLogcontent());
		if (mSpu.getRecordTime() == 0) {
			mTvVoiceRecordTime.setVisibility(View.GONE);
		} else {
			mTvVoiceRecordTime.setVisibility(View.VISIBLE);
			mTvVoiceRecordTime.setText(mSpu.getRecordTime() + "''");
		}
	}

	/**
	 * Turns every backslash into a forward slash, so a stored path a\b.jpg becomes a/b.jpg in the
	 * URL.
	 */
	private String UpdateImagePath(String imagepath) {

		return imagepath.replace("\\", "/");
	}

	/**
	 * Zero pictures hide all four views with GONE; one to four show that many and make the rest
	 * INVISIBLE, so they still hold their layout space. For two pictures, views one and two show
	 * them and imagePath becomes url0,url1.
	 */
	private void setPic() {
		switch (picfileData.size()) {
		case 0:
			mIvAddLogPicOne.setVisibility(View.GONE);
			mIvAddLogPicTwo.setVisibility(View.GONE);
			mIvAddLogPicThree.setVisibility(View.GONE);
			mIvAddLogPicFoure.setVisibility(View.GONE);
			// Reset to empty so the picture clicks open nothing when the log has no pictures.
			imagePath = "";
			break;
		case 1:
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()),
					mIvAddLogPicOne);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.INVISIBLE);
			mIvAddLogPicThree.setVisibility(View.INVISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath());
			break;
		case 2:
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()),
					mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath()),
					mIvAddLogPicTwo);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.INVISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath());
			break;
		case 3:
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()),
					mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath()),
					mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()),
					mIvAddLogPicThree);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath() + ","
							+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()));
			break;
		case 4:
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()),
					mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath()),
					mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()),
					mIvAddLogPicThree);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(3).getPath()),
					mIvAddLogPicFoure);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath() + ","
							+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()) + ","
							+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(3).getPath()));
			break;
		// More than four pictures: only the first four are shown, since there are only four views.
		default:
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()),
					mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath()),
					mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()),
					mIvAddLogPicThree);
			ImageLoader.getInstance().displayImage(UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(3).getPath()),
					mIvAddLogPicFoure);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(0).getPath()) + ","
					+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(1).getPath() + ","
							+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(2).getPath()) + ","
							+ UpdateImagePath("https://203.0.113.10:8080/yitiaoshi/" + picfileData.get(3).getPath()));
			break;
		}
	}

	/**
	 * Posts the user id, token and log id; the loading dialog opened here is closed on both the
	 * success and the error path.
	 */
	private void getLogDetail() {
		String param = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/log_getLogDetailByEngineer.do", param,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", response);
				try {
					JSONObject jobj = JSONObject.parseObject(response);
					// Any other error value shows the server's information text; a parse failure
					// or an empty datas array throws into the catch and shows a generic toast.
					if (jobj.getString("error").equals("0000")) {
						// Only the first entry of datas is used.
						Logdata = JSONArray.parseArray(jobj.getJSONArray("datas").toJSONString(), LogData.class).get(0);
						setData();
					} else {
						ADIWebUtils.showToast(LogDetailActivity.this, jobj.getString("information"));
					}
				} catch (Exception e) {
					ADIWebUtils.showToast(LogDetailActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * Failures here are silent: a bad response throws into an empty catch, and the error path only
	 * closes the dialog.
	 */
	private void getPicFromServer() {
		String param = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=4";
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", param,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				try {
					JSONObject jobj = JSONObject.parseObject(response);
					if (jobj.getString("error").equals("0000")) {
						// The whole list is replaced before setPic lays it out, so setPic always
						// sees the latest server result.
						picfileData = JSONArray.parseArray(jobj.getJSONArray("datas").toJSONString(), FileData.class);
						setPic();
					} else {
						ADIWebUtils.showToast(LogDetailActivity.this, jobj.getString("information"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * An empty result hides the voice section; any entry starts getVoiceFile.
	 */
	private void getVoiceFromServer() {
		String param = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=5";
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", param,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				Log.e("yjz", response);
				try {
					JSONObject jobj = JSONObject.parseObject(response);
					if (jobj.getString("error").equals("0000")) {
						voicefileData = JSONArray.parseArray(jobj.getJSONArray("datas").toJSONString(), FileData.class);
						if (voicefileData != null && !voicefileData.isEmpty()) {
							getVoiceFile();
						} else {
							mLayoutVoice.setVisibility(View.GONE);
						}
					} else {
						ADIWebUtils.showToast(LogDetailActivity.this, jobj.getString("information"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * Same flow as the voice query: an empty result hides the video section, otherwise the last
	 * file is downloaded and played.
	 */
	private void getVideoFromServer() {
		String param = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=6";
		GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", param,
				new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				Log.e("yjz", response);
				try {
					JSONObject jobj = JSONObject.parseObject(response);
					if (jobj.getString("error").equals("0000")) {
						videofileData = JSONArray.parseArray(jobj.getJSONArray("datas").toJSONString(), FileData.class);
						if (videofileData != null && !videofileData.isEmpty()) {
							getVideoFile();

						} else {
							mLayoutVideo.setVisibility(View.GONE);

						}
					} else {
						ADIWebUtils.showToast(LogDetailActivity.this, jobj.getString("information"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * Stops video and voice playback so neither keeps running after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoLog != null) {
			mVideoLog.stopPlayback();
		}
		if (mRecorder != null) {
			mRecorder.StopPlaying();
		}
	}

	/**
	 * Each picture view opens the gallery with the full URL array and its own position 0 to 3;
	 * tapping the second view when imagePath is u0,u1 opens index 1 of [u0, u1].
	 */
	@OnClick({ R.id.iv_addlog_pic_one, R.id.iv_addlog_pic_two, R.id.iv_addlog_pic_three, R.id.iv_addlog_pic_foure,
			R.id.iv_voice })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addlog_pic_one:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent = new Intent(this, ImageGallaryActivity.class);
				intent.putExtra("pics", imagePath.split(","));
				intent.putExtra("currentIndex", 0);
				startActivity(intent);
			}
			break;
		case R.id.iv_addlog_pic_two:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent = new Intent(this, ImageGallaryActivity.class);
				intent.putExtra("pics", imagePath.split(","));
				intent.putExtra("currentIndex", 1);
				startActivity(intent);
			}
			break;
		case R.id.iv_addlog_pic_three:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent = new Intent(this, ImageGallaryActivity.class);
				intent.putExtra("pics", imagePath.split(","));
				intent.putExtra("currentIndex", 2);
				startActivity(intent);
			}
			break;
		case R.id.iv_addlog_pic_foure:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent = new Intent(this, ImageGallaryActivity.class);
				intent.putExtra("pics", imagePath.split(","));
				intent.putExtra("currentIndex", 3);
				startActivity(intent);
			}
			break;
		case R.id.iv_voice:
			if (VoicePath == null) // 语音还未下载完
				break;
			// The animation is started before playback, and the recorder's close callback resets
			// it when playing ends.
			animationDrawable.start();
			mRecorder.StartPlaying(VoicePath);
			break;

		default:
			break;
		}
	}

	/**
	 * 右边的文字被点击时的点击事件，子类可以重写
	 */
	@Override
	public void onRightText(View v) {
		// Passes the log id and a detail-source marker to the editor under request code 100, then
		// finish closes this screen right after launching it.
		Intent intent = new Intent(this, EditLogActivity1.class);
		intent.putExtra("logId", logId);
		intent.putExtra("source", EditLogActivity1.SOURCE_DETAIL);
		startActivityForResult(intent, 100);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 200 on request 100 reloads only the log text, not the file lists.
		if (requestCode == 100 && resultCode == 200) {
			getLogDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
