/*
 * Collects a work log for an order (text, remaining days, up to four pictures, one voice recording
 * and picked videos) and submits it to the server. Picture and video slots open picker activities
 * with request codes 18 and 19, and onActivityResult sends the returned Uri to showImage or
 * createVideoImage, which append it to picList or videoList. The mic area toggles recording and
 * keeps the single recorded file in voiceList. On commit, addLog posts the text fields first. Only
 * when the server returns the created log does uploadFiles send each collected attachment tagged
 * with that log's id.
 */
package com.sytaro.etiaoshi.activity.order;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.startsi.mpdemo.PopWindowSelectVideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.LogData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.BitmapUtils;
import com.sytaro.etiaoshi.utils.MediaReocderOpt;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_addlogo)
public class AddLogoActivity extends BaseActivity {

    @ViewInject(R.id.tv_commit)
    TextView mTvCommit;
    @ViewInject(R.id.iv_addlog_pic_one)
    ImageView mIvAddLogPicOne;
    @ViewInject(R.id.iv_addlog_pic_two)
    ImageView mIvAddLogPicTwo;
    @ViewInject(R.id.iv_addlog_pic_three)
    ImageView mIvAddLogPicThree;
    @ViewInject(R.id.iv_addlog_pic_foure)
    ImageView mIvAddLogPicFoure;
    @ViewInject(R.id.tv_mic)
    TextView mTvMic;
    @ViewInject(R.id.layout_add_mic)
    LinearLayout mLayoutAddMic;
    @ViewInject(R.id.layout_upload_video)
    LinearLayout mLayoutUpLoadVideo;
    @ViewInject(R.id.layout_showvideo)
    LinearLayout mLayoutShowVideo;
    @ViewInject(R.id.iv_videoview)
    VideoView mIvVideoView;
    @ViewInject(R.id.et_log_content)
    EditText mEtLogContent;
    @ViewInject(R.id.et_over_days)
    EditText mEtOverDays;
    /**
     * True while a recording is in progress; each mic tap reads it to decide whether to start or
     * stop.
     */
    private boolean IsRecoredVoice = false;
    private SharePreferenceUtil mSpu;
    /**
     * Which picture slot ("one" to "four") the pending picker result belongs to; set before
     * launching the picker and read in showImage.
     */
    private String state;
    private String orderId;
    /**
     * Uri of the last picked picture, handed from onActivityResult to showImage.
     */
    private Uri ImageUrl;
    /**
     * Every accepted picture Uri in pick order; uploaded only after the log itself has been
     * created.
     */
    private List<Uri> picList = new ArrayList<Uri>();
    private MediaReocderOpt mRecorder;
    /**
     * Value returned by StopRecording; shown with a '' suffix and stored in preferences.
     */
    private int RecordVoiceTime;
    private List<File> videoList = new ArrayList<File>();
    private List<File> voiceList = new ArrayList<File>();
    private String VideoPath;
    /**
     * The created log returned by the server in addLog; its id is sent with every upload, so
     * uploads must run after it is assigned.
     */
    private LogData logData;
    /**
     * 初始化开始创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新增日志");
        initView();
    }

    /**
     * The recorder is initialised here, before any mic tap can call StartRecording, and the
     * attachment lists start empty for a new log.
     */
    private void initView() {
        mSpu =new SharePreferenceUtil(this, "techeretiaoshi.xml");
        orderId = getIntent().getStringExtra("orderId");
        mRecorder=new MediaReocderOpt();
        mRecorder.Init();
        picList.clear();
        voiceList.clear();
        videoList.clear();

    }
    @OnClick({R.id.tv_commit,R.id.iv_addlog_pic_one,R.id.iv_addlog_pic_two, R.id.iv_addlog_pic_three,R.id.iv_addlog_pic_foure,
            R.id.layout_add_mic, R.id.layout_upload_video})
    public void OnClick(View view) {
        // All four picture slots share request code 18 and the same picker, so state is what tells
        // the result apart: tapping slot two sets "two", and the returned image lands in
        // mIvAddLogPicTwo.
        switch (view.getId()) {
            case R.id.iv_addlog_pic_one:
                state ="one";
                Intent intent = new Intent(AddLogoActivity.this, PopWindowSelectCaremer.class);
                startActivityForResult(intent, 18);
                break;
            case R.id.iv_addlog_pic_two:
                state ="two";
                Intent intent2 = new Intent(AddLogoActivity.this, PopWindowSelectCaremer.class);
                startActivityForResult(intent2, 18);
                break;
            case R.id.iv_addlog_pic_three:
                state ="three";
                Intent intent3 = new Intent(AddLogoActivity.this, PopWindowSelectCaremer.class);
                startActivityForResult(intent3, 18);
                break;
            case R.id.iv_addlog_pic_foure:
                state ="four";
                Intent intent4 = new Intent(AddLogoActivity.this, PopWindowSelectCaremer.class);
                startActivityForResult(intent4, 18);
                break;
            case R.id.layout_add_mic:
                // The first tap starts recording and turns the background red. The next tap stops
                // it and shows the duration: if StopRecording returns 7, the label becomes 7''.
                if (IsRecoredVoice == false) {
                    mLayoutAddMic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_corner));
                    mRecorder.StartRecording();
                    mTvMic.setText("停止录音");
                    IsRecoredVoice = true;
                } else {
                    IsRecoredVoice = false;
                    mLayoutAddMic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_corner));
                    RecordVoiceTime = mRecorder.StopRecording();
                    mTvMic.setText(RecordVoiceTime + "''");
                    mSpu.setRecordTime(RecordVoiceTime);
                    // The recorder writes to the fixed path MediaReocderOpt.PATH_NAME, so this
                    // File points at the clip just finished.
                    File file = new File(MediaReocderOpt.PATH_NAME);
                    voiceList.clear(); // 录音总写到同一个文件，再录一次即替换上一次
                    voiceList.add(file);
                }
                break;
            case R.id.layout_upload_video:
                // Request code 19 routes the picker result to createVideoImage.
                Intent intent1 = new Intent(AddLogoActivity.this, PopWindowSelectVideo.class);
                startActivityForResult(intent1, 19);
                break;
            case R.id.tv_commit:
                addLog();
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 1 and 2 are handled the same way. Any other result code leaves the lists
        // and views unchanged.
        switch (requestCode) {
            case 18:
                switch (resultCode) {
                    case 1:
                        ImageUrl = data.getData();
                        showImage();
                        break;
                    case 2:
                        ImageUrl = data.getData();
                        showImage();
                        break;
                }
                break;
            case 19:
                switch (resultCode) {
                    case 1:
                        Uri uri1 = data.getData();
                        createVideoImage(uri1);
                        break;

                    case 2:
                        Uri uri = data.getData();
                        createVideoImage(uri);
                        break;
                }
                break;
        }
    }
    @SuppressWarnings("deprecation")
    public void showImage() {
        picList.add(ImageUrl);
        if(state.equals("one")) {
            Bitmap ivAvatar = BitmapUtils.decodeUriAsBitmap(AddLogoActivity.this, ImageUrl);
            mIvAddLogPicOne.setImageBitmap(ivAvatar);
            mIvAddLogPicOne.setClickable(false);
            mIvAddLogPicTwo.setVisibility(View.VISIBLE);
        }
        if(state.equals("two")) {
            Bitmap ivAvatar = BitmapUtils.decodeUriAsBitmap(AddLogoActivity.this, ImageUrl);
            mIvAddLogPicTwo.setImageBitmap(ivAvatar);
            mIvAddLogPicTwo.setClickable(false);
            mIvAddLogPicThree.setVisibility(View.VISIBLE);
        }
        if(state.equals("three")) {
            Bitmap ivAvatar = BitmapUtils.decodeUriAsBitmap(AddLogoActivity.this, ImageUrl);
            mIvAddLogPicThree.setImageBitmap(ivAvatar);
            mIvAddLogPicThree.setClickable(false);
            mIvAddLogPicFoure.setVisibility(View.VISIBLE);
        }
        if(state.equals("four")) {
            Bitmap ivAvatar = BitmapUtils.decodeUriAsBitmap(AddLogoActivity.this, ImageUrl);
            mIvAddLogPicFoure.setImageBitmap(ivAvatar);
            mIvAddLogPicFoure.setClickable(false);
            ADIWebUtils.showToast(this,"最多只能上传四张图片");
        }
    }
    //请求服务器，上传图片
    private void uploadLogPic(Uri path) {
        //拼接请求参数
        HashMap<String, String> nameVaules = new HashMap<String, String>();
        // Type "4" marks a picture upload, against "5" for voice and "6" for video in uploadFiles.
        // logid ties the file to the log just created.
        nameVaules.put("user_id", Constant.USER_ID);
        nameVaules.put("token", Constant.USER_TOKEN);
        nameVaules.put("type", "4");
        nameVaules.put("logid",logData.getId());
        // The Uri is posted directly as form field "file1"; both callbacks only show a toast.
        GetPostUtil.picturePost(AddLogoActivity.this, "https://203.0.113.1:8080/yitiaoshi/upload_uploadEngineerFile.do", path, "file1", nameVaules, new GetPostUtil.FilePostCallback() {
            @Override
            public void responseOk(String response) {
                ADIWebUtils.showToast(AddLogoActivity.this, "上传成功");
            }
            @Override
            public void responseError(String error) {
                ADIWebUtils.showToast(AddLogoActivity.this, "图片上传失败");
            }
        });
    }
    //请求服务器，上传文件
    private void uploadFile(String type,File file) {
        //拼接请求参数
        HashMap<String, String> nameVaules = new HashMap<String, String>();
        nameVaules.put("user_id", Constant.USER_ID);
        nameVaules.put("token", Constant.USER_TOKEN);
        // Type is chosen by the caller: "5" for the voice recording, "6" for a video.
        nameVaules.put("type", type);
        nameVaules.put("logid",logData.getId());
        GetPostUtil.uploadFile("https://203.0.113.1:8080/yitiaoshi/upload_uploadEngineerFile.do", file, "file1", nameVaules, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String response) {
                Log.e("yjz", response);
                ADIWebUtils.showToast(AddLogoActivity.this, "上传成功");
            }

            @Override
            public void responseError(String error) {
                ADIWebUtils.showToast(AddLogoActivity.this, "文件上传失败");
            }
        });

    }
    private void playVideo(Uri uri) {
        // Sets the source, starts playback and gives the view focus so the picked video shows at
        // once.
        mIvVideoView.setVideoURI(uri);
        mIvVideoView.start();
        mIvVideoView.requestFocus();
    }
    //新增日志
    private void addLog() {
        // Both inputs are trimmed, so whitespace-only text counts as empty and blocks submission.
        String logcontent=mEtLogContent.getText().toString().trim();
        String logorverdays=mEtOverDays.getText().toString().trim();
        if (TextUtils.isEmpty(logcontent)||TextUtils.isEmpty(logorverdays)){
            ADIWebUtils.showToast(this, "日志内容或完成所需天数为空");
            return;
        }
        // Form-encoded body. The free-text values go through encodeParam so an & or = typed by the
        // user can't split a pair. log_theme is sent empty, and String.valueOf turns a missing
        // orderId extra into the text "null".
        String params = "user_id=" + Constant.USER_ID + "&" +
                "token=" + Constant.USER_TOKEN + "&" +
                "yts_log.logcontent=" + encodeParam(logcontent) + "&" +
                "yts_log.log_theme=" + "&" +
                "yts_log.surplus_days=" + encodeParam(logorverdays) + "&" +
                "yts_log.log_orderid=" + encodeParam(String.valueOf(orderId)) + "";

        // The dialog stays up until one of the two callbacks closes it.
        ADIWebUtils.showDialog(this, "正在提交中...");
        GetPostUtil.sendPost(this, "https://203.0.113.1:8080/yitiaoshi/log_createLog.do", params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String result) {
                ADIWebUtils.closeDialog();
                Log.e("yjz", result);
                try {
                    JSONObject ary = JSONObject.parseObject(result);
                    // Error code "0000" means success. The first element of datas is taken as the
                    // newly created log.
                    if (ary.getString("error").equals("0000")) {//提交成功
                        JSONArray datas = ary.getJSONArray("datas");
                        List<LogData> logDatas = JSONArray.parseArray(datas.toJSONString(), LogData.class);
                        logData = logDatas.get(0);
                        //先上传文件，
                        uploadFiles();
                        ADIWebUtils.showToast(AddLogoActivity.this, "创建日志成功");
                        // Result code 200 with an empty Intent tells the caller a log was created.
                        setResult(200,new Intent());
                        finish();
                    } else {
                        ADIWebUtils.showToast(AddLogoActivity.this, ary.getString("information"));
                    }
                } catch (Exception ex) {
                    ADIWebUtils.showToast(AddLogoActivity.this, "获取数据失败");
                }
            }

            @Override
            public void responseError(String error) {
                // A network error only closes the dialog; no message is shown.
                ADIWebUtils.closeDialog();
            }
        });
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the catch is not reached in practice;
     * it turns the checked exception into an unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // 判断上传文件类型
    private void uploadFiles() {
        // Each attachment gets its own request, fired one after another without waiting for
        // earlier ones to finish: pictures with type "4", then voice with "5", then videos with
        // "6".
        if (picList!=null||picList.size()>0){
            for (int i = 0; i < picList.size(); i++) {
                uploadLogPic(picList.get(i));
            }
        }
        if (voiceList!=null||voiceList.size()>0){
            for (int i = 0; i < voiceList.size(); i++) {
                uploadFile("5", voiceList.get(i));
            }
        }
        if (videoList!=null||videoList.size()>0){
            for (int i = 0; i < videoList.size(); i++) {
                uploadFile("6", videoList.get(i));
            }
        }
    }
    public void createVideoImage(Uri uri) {
        ContentResolver cr = getContentResolver();
        // Queries the picked content Uri for its file path. The video is added and played only if
        // the query returns a row, and the cursor is closed either way.
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // MediaStore's DATA column holds the file-system path, which uploadFile needs as a
                // File.
                VideoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File file = new File(VideoPath);
                videoList.add(file);
                mLayoutShowVideo.setVisibility(View.VISIBLE);
                playVideo(uri);//播放视频
            }
            cursor.close();
        }
    }
}
