/*
 * Lets the user type a licence number and hands it back, trimmed, to the calling screen under
 * extra "shopcard" with result code 2000.
 */
package com.sytaro.etiaoshi.activity.compaycommit;

import android.content.Intent;
import android.os.Bundle;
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

@ContentView(R.layout.activity_inputshopcard)
public class InputShopCardActivity extends BaseActivity{

    @ViewInject(R.id.et_shopcard)
    EditText mEtShopcard;
    @ViewInject(R.id.tv_commit)
    TextView mTvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("营业执照");
    }

    @OnClick({R.id.tv_commit})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.tv_commit:
                // Whitespace-only input counts as empty, so it only shows a toast and the screen
                // stays open.
                if(TextUtils.isEmpty(mEtShopcard.getText().toString().trim())){
                    ADIWebUtils.showToast(this,"请输入营业执照号");
                }
                else{
                    Intent intent = new Intent();
                    intent.putExtra("shopcard",mEtShopcard.getText().toString().trim());
                    // The caller must test for 2000, not RESULT_OK; the value is the trimmed text
                    // and is never empty.
                    setResult(2000,intent);
                    finish();
                }
                break;
        }
    }

}
