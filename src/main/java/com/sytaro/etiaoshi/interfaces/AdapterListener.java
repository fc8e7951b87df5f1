/*
 * Callback that lets an adapter report a view event at a list position.
 */
package com.sytaro.etiaoshi.interfaces;

import android.view.View;

public interface AdapterListener {
	void setListener(View v, int position);
}
