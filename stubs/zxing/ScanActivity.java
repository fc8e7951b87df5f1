// Stand-in for the zxing/ZBar camera scanner activity: there is no camera here, so it only says so and offers a
// back button.
package zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sytaro.etiaoshi.R;

public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zbar_finder);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
