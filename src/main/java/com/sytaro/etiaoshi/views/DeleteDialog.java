/*
 * Shows a titleless dialog whose delete button calls the ClickListener's doDelete, when one is
 * set, before dismissing; cancel only dismisses.
 */
package com.sytaro.etiaoshi.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sytaro.etiaoshi.R;

/**
 * 删除确认对话框；setClickListener 可在 show() 之后调用
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

	private ClickListener listener;

	public DeleteDialog(Context context) {
		super(context);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_delete)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// The listener is read at click time, so one set after show() still gets the call.
			if (listener != null) {
				listener.doDelete();
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	public interface ClickListener {
		void doDelete();
	}
}
