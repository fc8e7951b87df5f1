/*
 * Lets the user choose between personal and company real-name verification and opens the matching
 * form.
 */
package com.sytaro.etiaoshi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.compaycommit.CompayCommitActivity;
import com.sytaro.etiaoshi.activity.personcommit.PersonCommitActivity;

/**
 * 实名认证等级选择界面
 */
@ContentView(R.layout.activity_commitlevo)
public class CommitLevoActivity extends BaseActivity{

    @ViewInject(R.id.layout_person_commit)
    LinearLayout mLayoutPersonCommit;
    @ViewInject(R.id.layout_compay_commit)
    LinearLayout mLayoutCompayCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
    }

    /**
     * Each choice starts its form and then finishes this screen, so pressing back from the form
     * skips the chooser. Both choices are plain starts rather than startActivityForResult, so
     * nothing comes back here.
     */
    @OnClick({R.id.layout_person_commit,R.id.layout_compay_commit})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.layout_person_commit://个人
                startActivity(new Intent(this, PersonCommitActivity.class));
                finish();
                break;
            case R.id.layout_compay_commit:
                startActivity(new Intent(this, CompayCommitActivity.class));
                finish();
                break;
        }
    }
}
