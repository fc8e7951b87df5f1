/*
 * Loads one existing work log, chosen by the "logId" intent extra, and shows it for editing: its
 * text, up to four photos, the last voice clip and the last video. initView sends four independent
 * POST requests back to back, and their replies can arrive in any order. The detail reply fills
 * Logdata and the text box. The three file queries fill their own lists, and for voice and video
 * the newest entry is downloaded to a local cache file. Submitting works only once Logdata has
 * arrived, and a successful update returns result code 200 and closes the screen.
 */
package com.sytaro.etiaoshi.activity.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.MediaReocderOpt;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 编辑日志
 */
@ContentView(R.layout.activity_editlog)
public class EditLogActivity extends BaseActivity {

	// 服务器地址
	private static final String SERVER_URL = "https://203.0.113.10:8080/yitiaoshi/";

	/**
	 * Filled from the loaded log in setData; on submit its text is trimmed and sent as the new
	 * content.
	 */
	@ViewInject(R.id.et_log_content)
	EditText mEtLogContent; // 日志内容

	/**
	 * The four photo slots are filled in list order by setPic; any photos beyond the fourth are
	 * not shown.
	 */
	@ViewInject(R.id.iv_addlog_pic_one)
	ImageView mIvAddLogPicOne; // 照片

	@ViewInject(R.id.iv_addlog_pic_two)
	ImageView mIvAddLogPicTwo;

	@ViewInject(R.id.iv_addlog_pic_three)
	ImageView mIvAddLogPicThree;

	@ViewInject(R.id.iv_addlog_pic_foure)
	ImageView mIvAddLogPicFoure;

	/**
	 * Hidden when the voice query returns no files.
	 */
	@ViewInject(R.id.layout_voice)
	LinearLayout mLayoutVoice; // 语音布局

	/**
	 * Shows the record time stored in shared preferences, not a value from the server.
	 */
	@ViewInject(R.id.tv_voicerecord_time)
	TextView mTvVoiceRecordTime; // 显示语音录制的时间

	/**
	 * Tapping it plays the downloaded clip; its background is the frame animation started while
	 * playing.
	 */
	@ViewInject(R.id.iv_voice)
	ImageView mIvVoice; // 显示语音

	/**
	 * Hidden when the video query returns no files.
	 */
	@ViewInject(R.id.layout_video)
	LinearLayout mLayoutVideo; // 视频布局

	/**
	 * Restarted by its completion listener, so a loaded video plays in a loop.
	 */
	@ViewInject(R.id.video_log)
	VideoView mVideoLog; // 视频

	@ViewInject(R.id.tv_delete_video)
	TextView mTvDeleteVideo; // 删除视频

	@ViewInject(R.id.tv_commit)
	TextView mTvCommit; // 提交

	// 返回的文件数据
	private List<FileData> picfileData = new ArrayList<FileData>();
	/**
	 * Each list is replaced wholesale by the parsed server reply; for voice and video only the
	 * last element is ever used.
	 */
	private List<FileData> voicefileData = new ArrayList<FileData>();
	private List<FileData> videofileData = new ArrayList<FileData>();

	/**
	 * Stays null until the detail request succeeds; UpdateLog refuses to submit while it is null,
	 * because the update copies two fields from it.
	 */
	private LogData Logdata; // 当前日志数据

	private MediaReocderOpt mRecorder; // 播放语音

	private SharePreferenceUtil mSpu; // sp工具类

	/**
	 * Set only when the voice download succeeds; until then a tap on the voice icon does nothing.
	 */
	private String VoicePath; // 语音本地路径
	
	/**
	 * Sent as "logid" in every request; if the extra is absent, string concatenation sends the
	 * text "null".
	 */
	private String logId; // 日志id

	private AnimationDrawable animationDrawable; // 语音动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("编辑日志");
		initView();
	}

	private void initView() {
		// 初始化变量
		mSpu = new SharePreferenceUtil(this, "techeretiaoshi.xml");
		logId = getIntent().getStringExtra("logId");
		// The background must be set first so that getBackground returns the animation the next
		// line casts to AnimationDrawable.
		mIvVoice.setBackgroundResource(R.anim.voice_animation);
		animationDrawable = (AnimationDrawable) mIvVoice.getBackground();
		mRecorder = new MediaReocderOpt();
		// When playback ends, the animation returns to frame 0 and stops, so the icon goes back to
		// its resting image.
		mRecorder.setCloseAnimation(new MediaReocderOpt.CloseAnimation() {
			@Override
			public void closeanimation() {
				if (animationDrawable != null) {
					animationDrawable.selectDrawable(0);
					animationDrawable.stop();
				}
			}
		});

		// The loading dialog is opened only by getLogDetail, but the error handlers of the file
		// queries also close it.
		getLogDetail();
		getPicFromServer();
		getVideoFromServer();
		getVoiceFromServer();

		// 视频循环播放
		mVideoLog.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoLog.start();
			}
		});
	}

	private void UpdateLog() {
		final String logcontent = mEtLogContent.getText().toString().trim();
		// Guards submission before the detail reply has arrived or after it failed.
		if (Logdata == null) { // 日志详情未取到
			ADIWebUtils.showToast(this, "获取数据失败");
			return;
		}
		// Only the content is URL-encoded; the order id and surplus days are copied unchanged from
		// the loaded log, so the text is the only field the user can change.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&yts_log.logcontent=" + TempUtils.encodeParam(logcontent) + "&yts_log.log_orderid=" + Logdata.getLog_orderid() + "&yts_log.surplus_days=" + Logdata.getSurplus_days();
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("修改", SERVER_URL + "log_updateLogByFront.do");
		GetPostUtil.sendPost(this, SERVER_URL + "log_updateLogByFront.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("yjz", json);
				try {
					JSONObject object = JSONObject.parseObject(json);
					// Success is only when "error" equals "0000"; a missing field makes equals
					// throw, and the catch then shows the generic failure toast.
					if (object.getString("error").equals("0000")) {
						ADIWebUtils.showToast(EditLogActivity.this, "日志更新成功");
						// Result code 200 with an empty intent tells the caller the log changed
						// before this screen closes.
						setResult(200, new Intent());
						finish();
					} else
						ADIWebUtils.showToast(EditLogActivity.this, object.getString("information"));
				} catch (Exception e) {
					ADIWebUtils.showToast(EditLogActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String error) {
				// On a transport error the dialog is closed without any message.
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * Runs only after Logdata is set; otherwise getLogcontent would throw.
	 */
	private void setData() {
		mEtLogContent.setText(Logdata.getLogcontent());

		// A stored time of 0 hides the label; a stored 12 shows as 12''.
		if (mSpu.getRecordTime() == 0)
			mTvVoiceRecordTime.setVisibility(View.GONE);
		else {
			mTvVoiceRecordTime.setVisibility(View.VISIBLE);
			mTvVoiceRecordTime.setText(mSpu.getRecordTime() + "''");
		}
	}

	@OnClick({ R.id.tv_commit, R.id.iv_voice, R.id.tv_delete_video })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			UpdateLog();
			break;
		case R.id.iv_voice:
			// Ignores taps that come before the voice download finishes.
			if (VoicePath == null) // 语音还未下载完
				break;
			// The animation starts before playback and is stopped by the recorder's close
			// callback.
			animationDrawable.start();
			mRecorder.StartPlaying(VoicePath);
			break;
		// The VideoView is stopped and hidden at once, whatever the server later replies; the
		// delete request is sent only when a video record exists.
		case R.id.tv_delete_video:
			if (mVideoLog != null) {
				mVideoLog.stopPlayback();
				mVideoLog.setVisibility(View.GONE);
			}
			if (!videofileData.isEmpty())
				deleteFile();
			break;
		}
	}

	/**
	 * Replaces each backslash with a forward slash across the whole URL, so a stored path
	 * "upload\a.jpg" becomes "upload/a.jpg".
	 */
	private String UpdateImagePath(String imagepath) {
		return imagepath.replace("\\", "/");
	}

	// 显示已经存在的照片
	private void setPic() {
		// With no photos all four slots are GONE and the row collapses; with one to three, the
		// unused slots are INVISIBLE and keep their space.
		switch (picfileData.size()) {
		case 0:
			mIvAddLogPicOne.setVisibility(View.GONE);
			mIvAddLogPicTwo.setVisibility(View.GONE);
			mIvAddLogPicThree.setVisibility(View.GONE);
			mIvAddLogPicFoure.setVisibility(View.GONE);
			break;
		case 1:
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(0).getPath()), mIvAddLogPicOne);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.INVISIBLE);
			mIvAddLogPicThree.setVisibility(View.INVISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(0).getPath()), mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(1).getPath()), mIvAddLogPicTwo);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.INVISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(0).getPath()), mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(1).getPath()), mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(2).getPath()), mIvAddLogPicThree);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.INVISIBLE);
			break;
		case 4:
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(0).getPath()), mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(1).getPath()), mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(2).getPath()), mIvAddLogPicThree);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(3).getPath()), mIvAddLogPicFoure);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.VISIBLE);
			break;
		// More than four photos: only the first four are shown and the rest are ignored.
		default:
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(0).getPath()), mIvAddLogPicOne);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(1).getPath()), mIvAddLogPicTwo);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(2).getPath()), mIvAddLogPicThree);
			ImageLoader.getInstance().displayImage(UpdateImagePath(SERVER_URL + picfileData.get(3).getPath()), mIvAddLogPicFoure);
			mIvAddLogPicOne.setVisibility(View.VISIBLE);
			mIvAddLogPicTwo.setVisibility(View.VISIBLE);
			mIvAddLogPicThree.setVisibility(View.VISIBLE);
			mIvAddLogPicFoure.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * @Description: 获取日志详情
	 */
	private void getLogDetail() {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId;
		ADIWebUtils.showDialog(this, "正在加载中...");
		GetPostUtil.sendPost(this, SERVER_URL + "log_getLogDetailByEngineer.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("日志详情返回", json);
				try {
					JSONObject object = JSONObject.parseObject(json);
					if (object.getString("error").equals("0000")) {
						// Only the first element of "datas" is used; an empty array throws, and
						// the catch shows the failure toast.
						Logdata = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), LogData.class).get(0);
						setData();
					} else
						ADIWebUtils.showToast(EditLogActivity.this, object.getString("information"));
				} catch (Exception e) {
					ADIWebUtils.showToast(EditLogActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * @Description:从服务器下载视频文件
	 */
	private void getVideoFile() {
		// Downloads the last video entry to a cache name built from the current time, so each
		// download gets its own file.
		HttpUtils http = new HttpUtils();
		// 开始下载
		http.download(UpdateImagePath(SERVER_URL + videofileData.get(videofileData.size() - 1).getPath()),
				Constant.BASE_VIDEO_CACHE + "ET_VID_" + System.currentTimeMillis() + ".mp4", true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.e("yjz   video", responseInfo.result.getAbsolutePath());
						// The video starts as soon as the file is saved, and the completion
						// listener keeps it looping.
						mVideoLog.setVideoPath(responseInfo.result.getAbsolutePath());
						mVideoLog.start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Shows the download library's failure message; the video view stays in
						// place but empty.
						ADIWebUtils.showToast(EditLogActivity.this, msg);
					}
				});
	}
	/**
	 * 从服务器获取照片
	 * */
	private void getPicFromServer() {
		// The three file queries use the same endpoint and differ only in the type value and in
		// which list gets the result.
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=4";
		GetPostUtil.sendPost(this, SERVER_URL + "upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				try {
					JSONObject object = JSONObject.parseObject(json);
					if (object.getString("error").equals("0000")) {
						// Parse failures in this reply are caught and produce no message.
						picfileData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), FileData.class);
						setPic();
					} else
						ADIWebUtils.showToast(EditLogActivity.this, object.getString("information"));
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
	 * @Description:从服务器获取语音
	 */
	private void getVoiceFromServer() {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=5";
		GetPostUtil.sendPost(this, SERVER_URL + "upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				Log.e("yjz", json);
				try {
					JSONObject object = JSONObject.parseObject(json);
					if (object.getString("error").equals("0000")) {
						voicefileData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), FileData.class);
						// A null or empty list hides the voice layout; otherwise only the last
						// entry is downloaded.
						if (voicefileData != null && !voicefileData.isEmpty())
							getVoiceFile();
						else {
							mLayoutVoice.setVisibility(View.GONE);
						}
					} else
						ADIWebUtils.showToast(EditLogActivity.this, object.getString("information"));
				} catch (Exception e) {

				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}
	// 获取语音文件
	private void getVoiceFile() {
		// Downloads the newest voice clip to a timestamped .amr file in the voice cache; playback
		// waits for a tap.
		HttpUtils http = new HttpUtils();
		// 开始下载
		http.download(UpdateImagePath(SERVER_URL + voicefileData.get(voicefileData.size() - 1).getPath()),
				Constant.BASE_VOICE_CACHE + "ET_VOI_" + System.currentTimeMillis() + ".amr", true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.e("yjz  voice", responseInfo.result.getAbsolutePath());
						// Setting this path is what enables the voice-icon click branch.
						VoicePath = responseInfo.result.getAbsolutePath();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ADIWebUtils.showToast(EditLogActivity.this, msg);

					}
				});
	}

	/**
	 * @Description:从服务器获取视频
	 */
	private void getVideoFromServer() {
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId + "&type=6";
		GetPostUtil.sendPost(this, SERVER_URL + "upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				Log.e("yjz", json);
				try {
					JSONObject object = JSONObject.parseObject(json);
					if (object.getString("error").equals("0000")) {
						videofileData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), FileData.class);
						// An empty result hides the whole video layout; otherwise the newest video
						// is downloaded and played.
						if (videofileData != null && !videofileData.isEmpty())
							getVideoFile();
						else {
							mLayoutVideo.setVisibility(View.GONE);
						}
					} else
						ADIWebUtils.showToast(EditLogActivity.this, object.getString("information"));
				} catch (Exception e) {

				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops video and voice playback so neither keeps running after the screen is gone.
		super.onDestroy();
		if (mVideoLog != null)
			mVideoLog.stopPlayback();
		if (mRecorder != null)
			mRecorder.StopPlaying();
	}
	/**
	 * Callers must make sure videofileData is not empty; the id of its last entry is sent as
	 * "affixid".
	 */
	public void deleteFile(){
		String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&affixid=" + videofileData.get(videofileData.size() - 1).getId();
		GetPostUtil.sendPost(this, SERVER_URL + "upload_deleteAffix.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				// The reply is handled by JsonUtils.getDetailStatus; videofileData is not changed
				// afterward, so another tap sends the same id again.
				JsonUtils.getDetailStatus(EditLogActivity.this, json);
			}
			@Override
			public void responseError(String error) {
			}
		});
	}
}
