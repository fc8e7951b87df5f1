// Stand-in for the video picker activity: "录制视频" (camera, result code 1) or "从相册选择" (gallery, result code 2),
// the video Uri in data.getData(); "取消" finishes without data.
package cn.startsi.mpdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.sytaro.etiaoshi.R;

/**
 * Relays the camera's or gallery's video Uri under its own result code; a cancelled or empty pick
 * finishes with no result set, so callers get RESULT_CANCELED.
 */
public class PopWindowSelectVideo extends Activity implements View.OnClickListener {

	private static final int RECORD_VIDEO = 1;
	private static final int PICK_VIDEO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_list);
		findViewById(R.id.btn_record).setOnClickListener(this);
		findViewById(R.id.btn_pick).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record:
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD_VIDEO);
			break;
		case R.id.btn_pick:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
					PICK_VIDEO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			if (requestCode == RECORD_VIDEO) {
				setResult(1, new Intent().setData(data.getData()));
			} else if (requestCode == PICK_VIDEO) {
				setResult(2, new Intent().setData(data.getData()));
			}
		}
		finish();
	}
}
