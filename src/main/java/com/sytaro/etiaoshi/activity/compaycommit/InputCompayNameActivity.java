/*
 * Provides a single-field editor for four company fields, chosen by the "state" string extra from
 * the caller. onCreate sets the title, hint and keyboard type from that state. The commit handler
 * either rejects blank input with a field-specific toast, or returns the trimmed text under a
 * field-specific key with result code 2000 and finishes. Any state other than "compaytel",
 * "compayname" or "lawer" is treated as business scope, which is how "compayshoprate" is handled.
 */
package com.sytaro.etiaoshi.activity.compaycommit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.utils.ADIWebUtils;

@ContentView(R.layout.activity_inputcompayname)
public class InputCompayNameActivity extends BaseActivity{

    @ViewInject(R.id.et_compayname)
    EditText mEtCompayname;
    @ViewInject(R.id.tv_commit)
    TextView mTvCommit;
    /**
     * Read once in onCreate and reused by the commit handler, so both places must recognise the
     * same set of states.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getStringExtra("state");

        if(state.equals("compaytel")){
            setTitle("联系电话");
            mEtCompayname.setHint("输入联系电话");
            // Sets only the phone keyboard; the number's format is checked later by the caller,
            // not here.
            mEtCompayname.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if(state.equals("compayname")){
            setTitle("公司名称");
            mEtCompayname.setHint("输入公司名称");
            mEtCompayname.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(state.equals("lawer")){
            setTitle("法人代表");
            mEtCompayname.setHint("输入法人代表");
            mEtCompayname.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            setTitle("经营范围");
            mEtCompayname.setHint("输入经营范围");
            mEtCompayname.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @OnClick({R.id.tv_commit})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.tv_commit:

                // Input is trimmed before the check, so whitespace alone is rejected with the
                // field's prompt.
                if(TextUtils.isEmpty(mEtCompayname.getText().toString().trim())){
                    if(state.equals("compayname")){
                        ADIWebUtils.showToast(this,"请输入公司名称");
                    }else if(state.equals("compaytel")){
                        ADIWebUtils.showToast(this,"请输入联系电话");
                    }else if(state.equals("lawer")){
                        ADIWebUtils.showToast(this,"请输入法人代表");
                    }else{
                        ADIWebUtils.showToast(this,"请输入经营范围");
                    }
                }
                else{
                    // Each key must match what CompayCommitActivity.onActivityResult reads for the
                    // request code it launched with. Result code 2000 is the value that handler
                    // checks before reading any key.
                    if(state.equals("compayname")){//公司
                        Intent intent = new Intent();
                        intent.putExtra("compayname",mEtCompayname.getText().toString().trim());
                        setResult(2000,intent);
                        finish();
                    }else if(state.equals("compaytel")){//电话
                        Intent intent = new Intent();
                        intent.putExtra("phonenumber",mEtCompayname.getText().toString().trim());
                        setResult(2000,intent);
                        finish();
                    }else if(state.equals("lawer")){//法人
                        Intent intent = new Intent();
                        intent.putExtra("lawername",mEtCompayname.getText().toString().trim());
                        setResult(2000,intent);
                        finish();
                    }else{//经营范围
                        Intent intent = new Intent();
                        intent.putExtra("shoprate",mEtCompayname.getText().toString().trim());
                        setResult(2000,intent);
                        finish();
                    }
                }

                break;
        }
    }

}
