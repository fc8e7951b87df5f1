/*
 * A dialog whose content comes from a layout resource that setView inflates before the dialog is
 * shown. onCreate installs that view and makes the window 90% opaque, 90% of the screen width and
 * horizontally centred.
 */
package com.sytaro.etiaoshi.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sytaro.etiaoshi.utils.DensityUtil;

public class DialogAlertView extends Dialog{

	private Context mContext;
	private LayoutInflater inflater;
	private View contentView;
	public DialogAlertView(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public DialogAlertView(Context context, int theme) {
		super(context, theme);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The layout is inflated without a parent, so its root layout params are not applied. Call
	 * this before the dialog is first shown, because onCreate reads contentView.
	 */
	public void setView(int layoutId){
		 contentView = inflater.inflate(layoutId, null);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.alpha = 0.9f;
		// If the screen width is 1080, the product is 972.0, which the cast turns into 972.
		p.width = (int) (DensityUtil.getScreenWidth()*0.90); // 宽度设置为屏幕的0.9
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(p);
	}

	protected void onStop() {
		super.onStop();

	}
}
