/*
 * Shows each OrderInfoData as a sign-in row with the project name, and either the number of days
 * signed in or a sign-in view styled by whether signing in is allowed.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.utils.CommonAdapter;
import com.sytaro.etiaoshi.utils.ViewHolder;

import java.util.List;

public class SignInAdapter extends CommonAdapter<OrderInfoData> {

    public SignInAdapter(Context context, List<OrderInfoData> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void conver(ViewHolder holder, OrderInfoData data) {
        holder.setText(R.id.text_name, data.getTaskForm().getProject_name());
        TextView text_sigin = (TextView) holder.getView(R.id.text_sigin);
        TextView text_num = (TextView) holder.getView(R.id.text_num);
        // Both branches set the visibility of both views, so a reused row never shows the other
        // state; e.g. a signed-in item with count 3 shows "已签到3天".
        if (data.isSignln()) {
            text_sigin.setVisibility(View.GONE);
            text_num.setVisibility(View.VISIBLE);
            text_num.setText("已签到" + data.getSignlnNum() + "天");
        } else {
            text_sigin.setVisibility(View.VISIBLE);
            text_num.setVisibility(View.GONE);
            // isCan picks a red round background, red text and a clickable view, or a grey
            // background, deep grey text and a view that is not clickable.
            if (data.isCan()) {
                text_sigin.setBackgroundResource(R.drawable.shape_red_round);
                text_sigin.setTextColor(holder.getContext().getResources().getColor(R.color.red));
                text_sigin.setClickable(true);
            } else {
                text_sigin.setBackgroundResource(R.drawable.shape_grey_round);
                text_sigin.setTextColor(holder.getContext().getResources().getColor(R.color.gray_deep_text));
                text_sigin.setClickable(false);
            }
        }
    }
}
