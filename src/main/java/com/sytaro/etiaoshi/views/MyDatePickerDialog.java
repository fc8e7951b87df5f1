/*
 * Builds a Holo light date dialog and hides its day column, which it finds by the platform's
 * internal id name.
 */
package com.sytaro.etiaoshi.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期对话框：用滚轮样式，隐藏"日"
 */
public class MyDatePickerDialog extends DatePickerDialog {

	@SuppressWarnings("deprecation")
	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year,
				monthOfYear, dayOfMonth);
		hideDay(getDatePicker());
	}

	private void hideDay(DatePicker picker) {
		// getIdentifier gives 0 when there is no such id, and findViewById may give null; either
		// way the day simply stays visible.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		if (dayId != 0) {
			View day = picker.findViewById(dayId);
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}
}
