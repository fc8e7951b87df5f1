/*
 * Shows each Help item as one row by writing its question into the text_help view of the layout
 * passed to the constructor; the binding is done in conver.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.Help;
import com.sytaro.etiaoshi.utils.CommonAdapter;
import com.sytaro.etiaoshi.utils.ViewHolder;

import java.util.List;

public class HelpAdapter extends CommonAdapter<Help> {

    public HelpAdapter(Context context, List<Help> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void conver(ViewHolder holder, Help data) {
        holder.setText(R.id.text_help, data.getQuestion());
    }
}
