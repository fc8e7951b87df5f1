/*
 * Full-width picker docked at the bottom of the screen. It starts either the camera, which writes
 * to a new file under Constant.PICTURE_TMP_PATH, or the gallery. It then passes the chosen image
 * Uri back to its own caller and finishes. The camera Uri is kept in the saved instance state, so
 * it survives this activity being recreated while the camera is open.
 */
package com.sytaro.etiaoshi.common.imagehelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.common.Constant;

import java.io.File;

/**
 * 选择图片：拍照 / 从相册选择
 * 结果码 1 = 拍照，2 = 相册，图片 Uri 在 data.getData()；取消时没有数据
 */
public class PopWindowSelectCaremer extends Activity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	/**
	 * Set before the camera starts and read back in onActivityResult; in the camera case the
	 * result's own data is not used.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popwindow_select_caremer);
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		// MATCH_PARENT width together with bottom gravity makes the window span the screen width
		// and sit at the bottom.
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(p);
		((Button) findViewById(R.id.btn_take)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_pick)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		// Restores the camera target after the activity is recreated; without it, a returning
		// photo would be dropped because photoUri would be null.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take:
			File dir = new File(Constant.PICTURE_TMP_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The millisecond timestamp in the name gives each capture its own file.
			photoUri = Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(takeIntent, TAKE_PHOTO);
			break;
		case R.id.btn_pick:
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or failure no result is set, so the caller receives RESULT_CANCELED with no
		// data.
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PHOTO && photoUri != null) {
				setResult(1, new Intent().setData(photoUri));
			} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
				setResult(2, new Intent().setData(data.getData()));
			}
		}
		// Finishes after any returned result, so the picker never stays open once the camera or
		// gallery returns.
		finish();
	}
}
