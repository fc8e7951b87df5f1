/*
 * Offers two rows. Tapping one marks its radio button and returns "男" or "女" under the sex extra
 * with result code 1000 at once, which PersonDataActivity reads for request code 512.
 */
package com.sytaro.etiaoshi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;

@ContentView(R.layout.activity_selectsex)
public class SelectSexActivity extends BaseActivity {

    @ViewInject(R.id.layout_man)
    LinearLayout mLayoutMan;
    @ViewInject(R.id.rb_man)
    RadioButton mRbMan;
    @ViewInject(R.id.layout_woman)
    LinearLayout mLayoutWoMan;
    @ViewInject(R.id.rb_woman)
    RadioButton mRbWoMan;
    /**
     * Holds the last choice and is used only to fill the result intent.
     */
    private String Sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("性别");
    }

    @OnClick({R.id.layout_man, R.id.layout_woman})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_man:
                // The radio change shows only briefly, since the activity finishes in the same
                // click.
                mRbMan.setVisibility(View.VISIBLE);
                mRbWoMan.setVisibility(View.GONE);
                Sex = "男";
                Intent intent = new Intent();
                intent.putExtra("sex", Sex);
                // A custom result code rather than RESULT_OK, because the caller's handler matches
                // on 1000.
                setResult(1000, intent);
                finish();
                break;
            case R.id.layout_woman:
                mRbWoMan.setVisibility(View.VISIBLE);
                mRbMan.setVisibility(View.GONE);
                Sex = "女";
                Intent intent1 = new Intent();
                intent1.putExtra("sex", Sex);
                setResult(1000, intent1);
                finish();
                break;
        }
    }
}
