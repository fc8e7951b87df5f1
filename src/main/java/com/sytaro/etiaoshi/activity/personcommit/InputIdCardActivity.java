/*
 * Takes an ID-card number and lets the user pick front and back photos through
 * PopWindowSelectCaremer, then crops each one to a square with the system crop action. The number
 * is returned under "idcard" with result code 1000. The cropped photos are only shown in the two
 * image views and are not returned. The state flag records which side is being picked, because
 * both crops come back under the same request code and write the same temporary file.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.utils.BitmapUtils;

import java.io.File;

/**
 * 输入身份证信息并上传照片
 *
 */
@ContentView(R.layout.activity_inputidcard)
public class InputIdCardActivity extends BaseActivity {
	@ViewInject(R.id.et_idcard)
	EditText mEtIdCard;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	@ViewInject(R.id.layout_forwardpic)
	LinearLayout mLayoutForwardPic;
	@ViewInject(R.id.layout_backpic)
	LinearLayout mLayoutBackPic;
	@ViewInject(R.id.ic_forwardpic)
	ImageView mIcForwardPic;
	@ViewInject(R.id.ic_backpic)
	ImageView mIcBackPic;

	/**
	 * True while the front side is being picked and false for the back. It is read when the crop
	 * result arrives.
	 */
	private boolean state;
	private Uri cropUri;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("身份证");
	}

	@OnClick({ R.id.tv_commit, R.id.layout_forwardpic, R.id.layout_backpic })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			Intent intent = new Intent();
			// The number is returned as typed, even when empty. Its length is checked in
			// PersonCommitActivity.
			intent.putExtra("idcard", mEtIdCard.getText().toString().trim());
			setResult(1000, intent);
			finish();
			break;
		case R.id.layout_forwardpic:
			state = true;
			startActivityForResult(new Intent(this,
					PopWindowSelectCaremer.class), 18);
			break;
		case R.id.layout_backpic:
			state = false;
			startActivityForResult(new Intent(this,
					PopWindowSelectCaremer.class), 19);
			break;
		}
	}

	/**
	 * 接收activ返回的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 18:
			switch (resultCode) {
			// Result codes 1 and 2 from the picker are handled alike: each carries the chosen
			// image URI in the intent data.
			case 1:
			case 2:
				crop(data.getData());
				break;
			}
			break;
		case 19:
			switch (resultCode) {
			case 1:
			case 2:
				crop(data.getData());
				break;
			}
			break;
		// cropUri points at the same file for both sides, so it holds the most recent crop, which
		// goes to the side named by state.
		case Constant.CROPPIC:
			// 在Activity页面展示从相册里或是拍照获取到的图片
			if (state) {
				mIcForwardPic.setImageBitmap(BitmapUtils.decodeUriAsBitmap(
						this, cropUri));
			} else {
				mIcBackPic.setImageBitmap(BitmapUtils.decodeUriAsBitmap(this,
						cropUri));
			}
			break;
		}
	}

	private void crop(Uri uri) {
		Log.e("=======uri=====", uri.toString());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// With return-data false, the cropper writes the image to the EXTRA_OUTPUT file instead of
		// packing a bitmap into the result. The CROPPIC branch then decodes the image from
		// cropUri.
		intent.putExtra("return-data", false);

		File file = new File(Constant.PICTURE_TMP_PATH, "headerCrop.jpg");

		// 在Activity中能够拿到从内容提供者得到的Url，对应一个资源文件
		cropUri = Uri.fromFile(file);

		// 给MediaStore.EXTRA_OUTPUT传递一个Backet，MediaStore.EXTRA_OUTPU
		// 就会把取到的图片返回来
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

		// 使用startActivityForResult回调的方法
		startActivityForResult(intent, Constant.CROPPIC);
	}
}
