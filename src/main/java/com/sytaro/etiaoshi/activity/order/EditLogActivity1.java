/*
 * Edits an existing work log identified by the "logId" intent extra. It loads the log's text and
 * its image, audio and video attachments through separate POST requests, copies the media files to
 * local storage and lets the user replace or record them. On submit it first posts the edited
 * text. Only after that succeeds does it upload the attachments as a chain: audio, then video,
 * then each image. The final successful step closes the screen. The shared fields logData,
 * imageUri, audioPath and videoPath are filled by response callbacks and by user actions, and
 * submit reads them to decide which uploads to run.
 */
package com.sytaro.etiaoshi.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.startsi.mpdemo.PopWindowSelectVideo;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.FileData;
import com.sytaro.etiaoshi.beans.LogData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.MediaReocderOpt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout is attached through the xUtils ContentView annotation, so onCreate makes no
 * setContentView call of its own.
 */
@ContentView(R.layout.activity_logedit)
@SuppressLint("HandlerLeak")
public class EditLogActivity1 extends BaseActivity {

	public final static String SOURCE_LIST = "LogListActivity";
	public final static String SOURCE_DETAIL = "LogDetailActivity";

	@ViewInject(R.id.edit_content)
	EditText edit_content;

	/**
	 * The four image slots work in order: when a slot is filled, the next one is made visible and
	 * clickable, which caps a log at four images.
	 */
	@ViewInject(R.id.image_one)
	ImageView image_one;
	@ViewInject(R.id.image_two)
	ImageView image_two;
	@ViewInject(R.id.image_three)
	ImageView image_three;
	@ViewInject(R.id.image_foure)
	ImageView image_foure;

	/**
	 * Audio row: the file name label, the record button caption (which later shows the recorded
	 * duration) and the delete control.
	 */
	@ViewInject(R.id.text_audio_path)
	TextView text_audio_path;
	@ViewInject(R.id.text_audio_text)
	TextView text_audio_text;
	@ViewInject(R.id.text_audio_delete)
	TextView text_audio_delete;

	@ViewInject(R.id.text_video_path)
	TextView text_video_path;
	@ViewInject(R.id.text_video_delete)
	TextView text_video_delete;
	@ViewInject(R.id.image_video)
	ImageView image_video;

	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	@ViewInject(R.id.layout_record)
	LinearLayout layout_record;

	/**
	 * Sent as the logid parameter in every query; if the extra is missing, string concatenation
	 * sends the text "null".
	 */
	private String logId;
	String source;
	/**
	 * Server records for the log's images, appended only by loadImageData's response callback.
	 */
	private List<FileData> imageFiles;
	/**
	 * Stays null until the detail response parses; submit refuses to run while it is null, and
	 * both upload methods read its id.
	 */
	private LogData logData;
	private MediaReocderOpt mRecorder;
	ImageLoader imageLoader;
	FileData videoFile;
	FileData audioFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("编辑日志");
		initView();
	}

	/**
	 * The lists are created before the loaders run because the image loader's callback appends to
	 * both imageFiles and imageUri.
	 */
	private void initView() {
		Intent i = getIntent();
		logId = i.getStringExtra("logId");
		source = i.getStringExtra("source");
		imageFiles = new ArrayList<FileData>();
		imageUri = new ArrayList<Uri>();
		mRecorder = new MediaReocderOpt();
		mRecorder.Init();
		imageLoader = ImageLoader.getInstance();
		loadData();
		loadImageData();
		loadAudioData();
		loadVideoData();
	}

	/**
	 * Reached when the last step of the submit chain succeeds, or straight away when there is
	 * nothing to upload.
	 */
	private void skip() {
		finish();
		
	}

	@OnClick({ R.id.btn_submit, R.id.image_video, R.id.image_one,
			R.id.image_two, R.id.image_three, R.id.image_foure,
			R.id.text_audio_delete, R.id.layout_record,
			R.id.text_video_delete })
	private void onClick(View v) {
		// One handler is bound to all nine views by the xUtils OnClick annotation.
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.image_one:
			// imageIndex records which slot the picker result should fill; request code 18 routes
			// that result to the image branch of onActivityResult.
			imageIndex = 0;
			startActivityForResult(new Intent(EditLogActivity1.this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.image_two:
			imageIndex = 1;
			startActivityForResult(new Intent(EditLogActivity1.this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.image_three:
			imageIndex = 2;
			startActivityForResult(new Intent(EditLogActivity1.this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.image_foure:
			imageIndex = 3;
			startActivityForResult(new Intent(EditLogActivity1.this, PopWindowSelectCaremer.class), 18);
			break;
		case R.id.text_audio_delete:
			text_audio_delete.setVisibility(View.GONE);
			text_audio_path.setText("点击右侧图标录音");
			// Clearing audioPath makes submit skip the audio upload; the local file itself is left
			// in place.
			audioPath = null;
			break;
		case R.id.layout_record:
			// IsRecoredVoice keeps the recording state between clicks, so the same view starts and
			// then stops a recording.
			if (IsRecoredVoice == false) {
				layout_record.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_red_corner));
				mRecorder.StartRecording();
				text_audio_text.setText("停止录音");
				IsRecoredVoice = true;
			} else {
				IsRecoredVoice = false;
				layout_record.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_grey_corner));
				// StopRecording's return value is shown as the duration, followed by two
				// apostrophes.
				RecordVoiceTime = mRecorder.StopRecording();
				text_audio_text.setText(RecordVoiceTime + "''");
				// The recorder's fixed output path becomes the audio to upload as type 5. A path
				// such as "a/b/c.amr" splits into ["a","b","c.amr"], so the label shows "c.amr".
				audioPath = MediaReocderOpt.PATH_NAME;
				text_audio_delete.setVisibility(View.GONE);
				String[] keywords = audioPath.split("/");
				text_audio_path.setText(keywords[keywords.length - 1]);
			}
			break;
		case R.id.text_video_delete:
			text_video_delete.setVisibility(View.GONE);
			text_video_path.setText("点击右侧图标录像");
			videoPath = null;
			break;
		case R.id.image_video:
			// The video picker uses request code 19; its result is passed to createVideoImage.
			startActivityForResult(new Intent(EditLogActivity1.this, PopWindowSelectVideo.class), 19);
			break;
		}
	}

	/**
	 * Fetches the log's detail and fills the text box with its content; the ADIWebUtils dialog is
	 * closed on both success and error.
	 */
	private void loadData() {
		String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&logid="+logId;
		LogUtils.e("日志详情", "https://203.0.113.10:8080/yitiaoshi/log_getLogDetailByEngineer.do");
		GetPostUtil.sendPost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/log_getLogDetailByEngineer.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				LogUtils.e("日志详情返回", result);
				logData = JsonUtils.getDetail(EditLogActivity1.this, result, LogData.class);
				if(logData != null){
					edit_content.setText(logData.getLogcontent());
				}
			}
			@Override
			public void responseError(String Error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	private void loadImageData()
	{
		// type=4 asks the file query for the log's images; the audio and video loaders use types 5
		// and 6.
		String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&logid="+logId+"&type=4";
		LogUtils.e("日志图片", "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do");
		GetPostUtil.sendPost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				LogUtils.e("日志图片返回", result);
				List<FileData> images = JsonUtils.getDetailArray(EditLogActivity1.this, result, FileData.class);
				if(images != null && images.size() > 0){
					imageFiles.addAll(images);
					// 先下载所有项的图片到SD卡
					String imageUrl, sdPath, keyWord;
					String[] keywords;
					Uri u;
					// For each server image, the local name is the last segment of its path,
					// stored under SD_PATH/etiaoshi. The download is started and a file Uri for
					// that local path is added to imageUri, so unchanged images are sent again on
					// submit.
					for (int i = 0; i < imageFiles.size(); i++) {
						imageUrl = "https://203.0.113.10:8080/yitiaoshi/" + imageFiles.get(i).getPath();
						keywords = imageFiles.get(i).getPath().split("/");
						sdPath = Constant.SD_PATH + "/etiaoshi/" + keywords[keywords.length - 1];
						keyWord = keywords[keywords.length - 1];
						fileDownload(imageUrl, sdPath); // 下载文件
						u = Uri.fromFile(new File(Constant.SD_PATH + "/etiaoshi/" + keyWord));
						imageUri.add(u); // 将信息加到数组中，用于提交服务器
					}
					// Remote images are displayed straight from their URLs; the i < 4 guard
					// ignores any records beyond the fourth slot.
					ImageView[] image = { image_one, image_two, image_three, image_foure };
					for (int i = 0; i < imageFiles.size(); i++) {
						if (i < 4) {
							imageLoader.displayImage("https://203.0.113.10:8080/yitiaoshi/" + imageFiles.get(i).getPath(), image[i]);
							image[i].setVisibility(View.VISIBLE);
							image[i].setClickable(true);
						}
					}
					// With fewer than four images, the next empty slot is revealed for adding one.
					// For example, two images fill slots 0 and 1 and make slot 2 visible.
					if (imageFiles.size() < 4) {
						image[imageFiles.size()].setVisibility(View.VISIBLE);
						image[imageFiles.size()].setClickable(true);
					}
				}
			}
			@Override
			public void responseError(String Error) {
			}
		});

	}
	
	private void loadAudioData() {
		String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&logid="+logId+"&type=5";
		LogUtils.e("日志音频", "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do");
		GetPostUtil.sendPost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				LogUtils.e("日志音频返回", result);
				// The audio is parsed as a single FileData; the download starts only when a record
				// is returned.
				audioFile = JsonUtils.getDetail(EditLogActivity1.this, result, FileData.class);
				if(audioFile != null){
					audioFileDownload();
				}
			}
			@Override
			public void responseError(String Error) {
				
			}
		});
	
	}
	
	/**
	 * On success, audioPath is set to the local copy so submit uploads it again, and the delete
	 * control is shown. On error, only the label changes and audioPath keeps its previous value.
	 */
	protected void audioFileDownload() {
		String audioUrl = "https://203.0.113.10:8080/yitiaoshi/" + audioFile.getPath();
		final String[] keywords = audioFile.getPath().split("/");
		String sdPath = Constant.SD_PATH + "/etiaoshi/" + keywords[keywords.length - 1];
		text_audio_path.setText("文件下载中...");
		GetPostUtil.FileDownload(audioUrl, sdPath, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				text_audio_path.setText(keywords[keywords.length - 1]);
				text_audio_delete.setVisibility(View.VISIBLE);
				audioPath = Constant.SD_PATH + "/etiaoshi/" + keywords[keywords.length - 1];
			}
			@Override
			public void responseError(String Error) {
				text_audio_path.setText("文件下载失败");
			}
		});
	
	}
	
	private void loadVideoData() {
		String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&logid="+logId+"&type=6";
		LogUtils.e("日志视频", "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do");
		GetPostUtil.sendPost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/upload_queryFile.do", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				LogUtils.e("日志视频返回", result);
				// Same pattern as the audio loader, using type 6 and the video fields.
				videoFile = JsonUtils.getDetail(EditLogActivity1.this, result, FileData.class);
				if(videoFile != null){
					videoFileDownload();
				}
			}
			@Override
			public void responseError(String Error) {
				
			}
		});
	
	}
	
	/**
	 * On success, videoPath points at the local copy and the delete control appears; on error,
	 * only the label text changes.
	 */
	protected void videoFileDownload() {
		String videoUrl = "https://203.0.113.10:8080/yitiaoshi/" + videoFile.getPath();
		final String[] keywords = videoFile.getPath().split("/");
		String SDPath = Constant.SD_PATH + "/etiaoshi/" + keywords[keywords.length - 1];
		text_video_path.setText("视频下载中...");
		GetPostUtil.FileDownload(videoUrl, SDPath, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				text_video_path.setText(keywords[keywords.length - 1]);
				text_video_delete.setVisibility(View.VISIBLE);
				videoPath = Constant.SD_PATH + "/etiaoshi/" + keywords[keywords.length - 1];
			}
			@Override
			public void responseError(String Error) {
				text_video_path.setText("文件下载失败");
			}
		});
	}

	/**
	 * Slot number from 0 to 3, set by the last image view tapped and read when the picker returns.
	 */
	int imageIndex;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, so a closed picker leaves every slot unchanged.
		if (data != null) {
			switch (requestCode) {
			case 18:
				Uri uri = data.getData();
				if (uri != null) {
					// An existing entry at the slot index is replaced, otherwise the Uri is
					// appended. With two entries, tapping slot 1 replaces index 1 and tapping slot
					// 2 appends at index 2.
					if (imageUri.size() > imageIndex) {
						imageUri.set(imageIndex, uri); // 如果存在则去换值
					} else {
						imageUri.add(uri);
					}
					// Each case shows the picked image and reveals the following slot; slot 3 has
					// no following slot.
					switch (imageIndex) {
					case 0:
						imageLoader.displayImage(uri.toString(), image_one);
						image_two.setVisibility(View.VISIBLE);
						image_two.setClickable(true);
						break;
					case 1:
						imageLoader.displayImage(uri.toString(), image_two);
						image_three.setVisibility(View.VISIBLE);
						image_three.setClickable(true);
						break;
					case 2:
						imageLoader.displayImage(uri.toString(), image_three);
						image_foure.setVisibility(View.VISIBLE);
						image_foure.setClickable(true);
						break;
					case 3:
						imageLoader.displayImage(uri.toString(), image_foure);
						break;
					}
				}
				break;
			case 19:
				createVideoImage(data.getData());
				break;
			}
		}
	}
	
	/**
	 * Resolves the picked content Uri to a file path through the MediaStore DATA column. If the
	 * cursor is null or has no row, videoPath keeps its previous value. The cursor is closed in
	 * both cases.
	 */
	private void createVideoImage(Uri uri){
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null); 
	        if (cursor != null && cursor.moveToNext()) {  
	        	videoPath = cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media.DATA) );
	            String[] keywords = videoPath.split("/");
	            text_video_path.setText(keywords[keywords.length - 1]);
	            text_video_delete.setVisibility(View.GONE);
	        }  
	        if (cursor != null)
	            cursor.close();
	}

	private void submit() {
		final String content = edit_content.getText().toString().trim();
		// Empty content is checked before logData, so a blank log shows the completion prompt even
		// when the detail request failed.
		if (ADIWebUtils.isNvl(content)) {
			ADIWebUtils.showToast(EditLogActivity1.this, "请完善日志");
		} else if (logData == null) { // 日志详情未取到
			ADIWebUtils.showToast(EditLogActivity1.this, "获取数据失败");
		} else {
			// Only the content is URL-encoded; the id, order id and remaining-days values are
			// copied unencoded from the loaded logData.
			String params = "user_id="+Constant.USER_ID+"&token="+Constant.USER_TOKEN+"&yts_log.logcontent="+encodeParam(content)
					+"&yts_log.id="+logData.getId()+"&yts_log.log_orderid="+logData.getLog_orderid()
					+"&yts_log.surplus_days="+logData.getSurplus_days();
			LogUtils.e("修改日志", "https://203.0.113.10:8080/yitiaoshi/log_updateLogByFront.do");
			GetPostUtil.sendPost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/log_updateLogByFront.do", params, new GetPostUtil.MyHttpResponse() {
				@Override
				public void responseOk(String result) {
					LogUtils.e("修改日志返回", result);
					// The first upload is chosen by which media exist: audio first, then video,
					// then images. Later steps run from uploadFile's callback; with no media the
					// screen closes at once.
					if(JsonUtils.getDetailStatus(EditLogActivity1.this, result)){
						if(audioPath!=null){
							uploadFile("5",new File(audioPath));
						}else if (videoPath != null)
							uploadFile("6",new File(videoPath));
						else if(imageUri.size() > 0) {// 如果上传了图片
							for (int i = 0; i < imageUri.size(); i++) {
								uploadLogPic(imageUri.get(i));
							}
						}else {
							skip();
						}
					}
				}
				@Override
				public void responseError(String Error) {
					
				}
			});
		}
	}

	/**
	 * Encodes as form data in UTF-8, so "a&b c" becomes "a%26b+c" and cannot split the parameter
	 * string. Java guarantees UTF-8 support, so the fallback that returns the raw value is not
	 * reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Sends one file as the multipart field "file1", together with the user, token, type and log
	 * id fields. On error, a toast shows the message and the chain stops there.
	 */
	private void uploadFile(final String type,File uploadFile) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", Constant.USER_ID);
		params.put("token", Constant.USER_TOKEN);
		params.put("type", type);
		params.put("logid", logData.getId());
		GetPostUtil.uploadFile("https://203.0.113.10:8080/yitiaoshi/upload_uploadEngineerFile.do", uploadFile, "file1", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				if(JsonUtils.getDetailStatus(EditLogActivity1.this, result)){
					// After the audio (type 5) succeeds, the chain moves on to the video if one
					// exists, otherwise to the images, otherwise closes the screen.
					if("5".equals(type)){
						if(videoPath != null){
							uploadFile("6",new File(videoPath));
						}else if(imageUri.size() > 0) {// 如果上传了图片
							for (int i = 0; i < imageUri.size(); i++) {
								uploadLogPic(imageUri.get(i));
							}
						}else {
							skip();
						}
					}else if("6".equals(type)){
						if(imageUri.size() > 0) {// 如果上传了图片
							for (int i = 0; i < imageUri.size(); i++) {
								uploadLogPic(imageUri.get(i));
							}
						}else {
							skip();
						}
					}
				}
			}
			
			@Override
			public void responseError(String Error) {
				ADIWebUtils.showToast(EditLogActivity1.this, Error);
			}
		});
		
	}
	
	/**
	 * Uploads one image as type 4 and shows a progress dialog that is closed in both callbacks; a
	 * successful response calls skip.
	 */
	private void uploadLogPic(Uri imageUri){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", Constant.USER_ID);
		params.put("token", Constant.USER_TOKEN);
		params.put("type", "4");
		params.put("logid", logData.getId());
		ADIWebUtils.showDialog(EditLogActivity1.this, "文件上传中...");
		GetPostUtil.picturePost(EditLogActivity1.this, "https://203.0.113.10:8080/yitiaoshi/upload_uploadEngineerFile.do", imageUri, "file1", params, new GetPostUtil.FilePostCallback() {
			@Override
			public void responseOk(String result) {
				ADIWebUtils.closeDialog();
				if(JsonUtils.getDetailStatus(EditLogActivity1.this, result)){
					skip();
				}
			}
			@Override
			public void responseError(String Error) {
				ADIWebUtils.closeDialog();
				ADIWebUtils.showToast(EditLogActivity1.this, Error);
			}
		});
	}

	/**
	 * Local or picked image Uris in slot order; every entry is uploaded on submit.
	 */
	List<Uri> imageUri;
	private int RecordVoiceTime;
	/**
	 * True between the click that starts recording and the click that stops it.
	 */
	private boolean IsRecoredVoice = false;
	/**
	 * A null path means there is no video or audio to upload; the delete controls and a successful
	 * load set these paths.
	 */
	String videoPath = null;
	String audioPath = null;
	
	/**
	 * Saves a remote image to the given local path; both callbacks are empty, so the outcome is
	 * not reported anywhere.
	 */
	private void fileDownload(String imagUrl, String SDPath) {
		GetPostUtil.FileDownload(imagUrl, SDPath, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String result) {
				
			}
			@Override
			public void responseError(String Error) {

			}
		});
	}

}
