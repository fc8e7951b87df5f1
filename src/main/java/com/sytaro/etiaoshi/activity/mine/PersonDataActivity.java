/*
 * Shows the engineer's profile and lets the user edit the nickname, address, sex and head image.
 * getTecherInfo posts the user id and token, fills the text views and head image from the first
 * record returned, and keeps that record in mUserData. Each editable row opens a child activity
 * for a result. onActivityResult routes by request code: 18 for the picker, 400 for text input,
 * 512 for sex and 1000 for the crop. It either calls setEngineerData, which saves and then reloads
 * the profile, or uploads the cropped image. headImageUri is set by startPhotoZoom and read when
 * the crop result comes back, so the upload only works after a crop started from here.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.FileData;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.CircleImageViewLoader;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.SharePreferenceUtil;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.HashMap;

/**
 * 个人信息页面
 */
@ContentView(R.layout.activity_persondata)
public class PersonDataActivity extends BaseActivity {

    @ViewInject(R.id.layout_username)
    LinearLayout mLayoutUserName;
    @ViewInject(R.id.usertelphone)
    TextView mUserTelphone;
    @ViewInject(R.id.layout_nickname)
    LinearLayout mLayoutNickName;
    @ViewInject(R.id.layout_usersex)
    LinearLayout mLayoutUserSex;
    @ViewInject(R.id.layout_address)
    LinearLayout mLayoutAddress;
    @ViewInject(R.id.layout_telphone)
    LinearLayout mLayoutTelphoe;
    @ViewInject(R.id.layout_headimage)
    LinearLayout mLayoutHeadimage;
    @ViewInject(R.id.tv_username)
    TextView mTvUserName;
    @ViewInject(R.id.tv_nickname)
    TextView mTvNickname;
    @ViewInject(R.id.tv_address)
    TextView mTvAddress;
    @ViewInject(R.id.tv_sex)
    TextView mTvSex;
    @ViewInject(R.id.iv_headimage)
    ImageView mIvHeadImage;
    private SharePreferenceUtil mSpu;
    /**
     * First record of the last successful profile load.
     */
    private UserData mUserData;
    /**
     * Output location of the crop, chosen in startPhotoZoom and read as the upload source in the
     * request code 1000 branch.
     */
    private Uri headImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人资料");
        initView();
    }

    private void initView() {
        mSpu = new SharePreferenceUtil(this, "techeretiaoshi.xml");
        getTecherInfo();
    }

    private void getTecherInfo() {
        // User id and token are joined into the form body without encoding.
        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
        ADIWebUtils.showDialog(this, "正在加载中...");
        GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_getEngineerInfo.do", params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                ADIWebUtils.closeDialog();
                Log.e("yjz", json);
                try {
                    JSONObject object = JSONObject.parseObject(json);
                    // Only an error field equal to "0000" counts as success; any other value shows
                    // the server's information text as a toast.
                    if (object.getString("error").equals("0000")) {
                        // Only the first element of datas is used; an empty or absent array throws
                        // inside the try, and the catch leaves every view unchanged.
                        mUserData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), UserData.class).get(0);
                        // Empty or null fields clear the view instead of keeping text from an
                        // earlier load, which matters because setEngineerData reloads into the
                        // same views.
                        if (!TextUtils.isEmpty(mUserData.getRealname())) {
                            mTvUserName.setText(mUserData.getRealname());
                        } else {
                            mTvUserName.setText("");
                        }
                        if (!TextUtils.isEmpty(mUserData.getEng_username())) {
                            mTvNickname.setText(mUserData.getEng_username());
                        } else {
                            mTvNickname.setText("");
                        }
                        if (!TextUtils.isEmpty(mUserData.getSex())) {
                            mTvSex.setText(mUserData.getSex());
                        } else {
                            mTvSex.setText("");
                        }
                        if (TextUtils.isEmpty(mUserData.getEng_address()) && mUserData.getEng_address() == null) {
                            mTvAddress.setText("");
                        } else {
                            mTvAddress.setText(mUserData.getEng_address());
                        }
                        if (TextUtils.isEmpty(mUserData.getContact_tel()) && mUserData.getContact_tel() == null) {
                            mUserTelphone.setText("");
                        } else {
                            mUserTelphone.setText(mUserData.getContact_tel());
                        }
                        // Without a head path the image view keeps what it showed before.
                        // Backslashes in the stored path become forward slashes before it is
                        // appended to the server base, so upload\a.jpg loads as …/upload/a.jpg.
                        if (!TextUtils.isEmpty(mUserData.getHead_path())) {
                            CircleImageViewLoader.loadCircleImageView("https://203.0.113.10:8080/yitiaoshi/" + mUserData.getHead_path().replace("\\", "/"), mIvHeadImage);
                        }
                    } else {
                        ADIWebUtils.showToast(PersonDataActivity.this, object.getString("information"));
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void responseError(String error) {
                // On a transport error only the dialog is closed; no message is shown and the
                // views keep their previous values.
                ADIWebUtils.closeDialog();
            }
        });
    }

    /**
     * Each row opens a child activity, and onActivityResult handles its reply under the request
     * code given here.
     */
    @OnClick({R.id.layout_headimage, R.id.layout_nickname, R.id.layout_usersex, R.id.layout_address})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_headimage:
                startActivityForResult(new Intent(this, PopWindowSelectCaremer.class), 18);
                break;
            case R.id.layout_nickname:
                // Nickname and address share InputUserNameActivity and request code 400. The state
                // extra tells it which field to edit, and the current text goes under the username
                // key in both cases. The reply is told apart by result code.
                Intent intent = new Intent(this, InputUserNameActivity.class);
                intent.putExtra("state", "username");
                intent.putExtra("username", mTvNickname.getText().toString());
                startActivityForResult(intent, 400);
                break;
            case R.id.layout_usersex:
                startActivityForResult(new Intent(this, SelectSexActivity.class), 512);
                break;
            case R.id.layout_address:
                Intent intent2 = new Intent(this, InputUserNameActivity.class);
                intent2.putExtra("state", "address");
                intent2.putExtra("username", mTvAddress.getText().toString());
                startActivityForResult(intent2, 400);
                break;
        }
    }


    /**
     * 设置个人数据（传空字符串的项不修改）
     *
     * @param realname   真实姓名
     * @param address    地址
     * @param sex        性别
     * @param contacttel 联系方式
     */
    private void setEngineerData(String realname, String address, String sex, String contacttel) {
        // Every call sends all five fields. eng_username is always read from mTvNickname, so
        // callers must put a new nickname into that view first. User-entered values go through
        // TempUtils.encodeParam; user id and token do not.
        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&realname=" + TempUtils.encodeParam(realname)
                + "&address=" + TempUtils.encodeParam(address) + "&sex=" + TempUtils.encodeParam(sex) + "&contact_tel=" + TempUtils.encodeParam(contacttel)
                + "&eng_username=" + TempUtils.encodeParam(mTvNickname.getText().toString());
        ADIWebUtils.showDialog(this, "正在加载中...");
        GetPostUtil.sendPost(this, "https://203.0.113.10:8080/yitiaoshi/engineer_setEngineerInfo.do", params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                ADIWebUtils.closeDialog();
                Log.e("yjz", json);
                try {
                    JSONObject object = JSONObject.parseObject(json);
                    if (object.getString("error").equals("0000")) {
                        // On success the SELECT_SERVICEAREA broadcast is sent and the profile is
                        // fetched again, so the views show what the server stored.
                        sendBroadcast(new Intent(Constant.SELECT_SERVICEAREA));
                        getTecherInfo();
                    } else {
                        ADIWebUtils.showToast(PersonDataActivity.this, object.getString("information"));
                    }
                } catch (Exception e) {
                    // Unlike the load path, a parse failure here is reported with a toast.
                    ADIWebUtils.showToast(PersonDataActivity.this, "获取数据失败");
                }
            }

            @Override
            public void responseError(String error) {
                ADIWebUtils.closeDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                switch (resultCode) {
                    // Result codes 1 and 2 both carry an image Uri in data and go to cropping; any
                    // other result does nothing.
                    case 1:
                    case 2:
                        startPhotoZoom(data.getData());
                        break;
                }
                break;
            case 400:
                switch (resultCode) {
                    case 1000:
                        // The view is set before the save because setEngineerData reads the
                        // nickname from it; all other fields are sent empty.
                        mTvNickname.setText(data.getStringExtra("username"));
                        setEngineerData("", "", "", "");
                        break;
                    case 3000:
                        // The address is both shown and sent, and the nickname goes along from its
                        // view as usual.
                        mTvAddress.setText(data.getStringExtra("address"));
                        setEngineerData("", data.getStringExtra("address"), "", "");
                        break;
                }
                break;
            case 512:
                switch (resultCode) {
                    case 1000:
                        // 1000 is the result code SelectSexActivity sets, with the sex string
                        // under the sex extra.
                        mTvSex.setText(data.getStringExtra("sex"));
                        setEngineerData("", "", data.getStringExtra("sex"), "");
                        break;
                }
                break;
            case 1000:
                // Only RESULT_OK from the crop leads to the upload.
                if (resultCode != RESULT_OK) {
                    break;
                }
                HashMap<String, String> args = new HashMap<>();
                args.put("user_id", Constant.USER_ID);
                args.put("token",Constant.USER_TOKEN);
                // head_engid carries the same user id as user_id.
                args.put("head_engid", Constant.USER_ID);
                ADIWebUtils.showDialog(this, "图片上传中...");
                // The file at headImageUri is sent under the name file1, with args as the other
                // fields.
                GetPostUtil.picturePost(PersonDataActivity.this, "https://203.0.113.10:8080/yitiaoshi/upload_uploadEngineerFile.do",headImageUri, "file1", args, new GetPostUtil.FilePostCallback() {

                    @Override
                    public void responseOk(String json) {
                        Log.e("===上传头像==", json);
                        ADIWebUtils.closeDialog();
                        try {
                            JSONObject object = JSONObject.parseObject(json);
                            // An error other than "0000" closes the dialog but shows nothing. On
                            // success the returned path is loaded the same way as in
                            // getTecherInfo, and the broadcast is sent.
                            if (object.getString("error").equals("0000")) {
                                ADIWebUtils.showToast(getApplicationContext(), "上传成功");
                                FileData fileData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), FileData.class).get(0);
                                CircleImageViewLoader.loadCircleImageView("https://203.0.113.10:8080/yitiaoshi/" + fileData.getPath().replace("\\", "/"), mIvHeadImage);
                                sendBroadcast(new Intent(Constant.SELECT_SERVICEAREA));
                            }
                        } catch (Exception e) {
                            ADIWebUtils.closeDialog();
                            e.printStackTrace();
                            ADIWebUtils.showToast(getApplicationContext(), "获取数据失败");
                        }
                    }

                    @Override
                    public void responseError(String error) {
                        ADIWebUtils.closeDialog();
                        // Upload errors are shown to the user, unlike the load and save paths.
                        ADIWebUtils.showToast(PersonDataActivity.this, error);
                    }
                });
                break;

        }

    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // The crop is asked for a 1:1 square scaled to 300 by 300, saved as JPEG.
        int dp = 300;
        // An implicit action, so the crop handler on the device decides which of these extras it
        // honours.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", dp);
        intent.putExtra("outputY", dp);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Stored in the field before launch because the request code 1000 branch uploads from this
        // Uri, not from the returned intent.
        headImageUri = ADIWebUtils.getOutImgUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headImageUri);
        intent.putExtra("return-data", true);
        // This request code must match the upload branch in onActivityResult.
        startActivityForResult(intent, 1000);
    }

}
