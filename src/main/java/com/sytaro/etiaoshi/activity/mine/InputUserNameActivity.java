/*
 * Edits a single text value for the caller and hands it back as an activity result. The "state"
 * extra picks the title, keyboard type and validation rule, and the "username" extra seeds the
 * field. The commit button returns the trimmed text under a key and result code that depend on the
 * mode.
 */
package com.sytaro.etiaoshi.activity.mine;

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
import com.sytaro.etiaoshi.utils.TempUtils;

@ContentView(R.layout.activity_inputusername)
public class InputUserNameActivity extends BaseActivity {
	@ViewInject(R.id.et_username)
	EditText mEtUsername;
	@ViewInject(R.id.tv_commit)
	TextView mTvCommit;
	
	private String state,intputText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionView();
	}

	private void actionView() {
		// The state extra must be present, since every check below calls equals on it; a value
		// other than the three handled skips setting the title, the text and the input type.
		state=getIntent().getStringExtra("state");
		intputText=getIntent().getStringExtra("username");
		if(state.equals("telphone")){
			setTitle("电话");
			mEtUsername.setText(intputText);
			mEtUsername.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		if(state.equals("address")){
			setTitle("地址");
			mEtUsername.setText(intputText);
			mEtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		if(state.equals("username")){
			setTitle("姓名");
			mEtUsername.setText(intputText);
			mEtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	

	

	@OnClick(R.id.tv_commit)
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.tv_commit:
			// Empty or whitespace-only input is refused before any mode check, whatever the mode.
			if(TextUtils.isEmpty(mEtUsername.getText().toString().trim())){
				ADIWebUtils.showToast(this, "不能为空");
				return;
			}
			// At most one of these three blocks matches, so each mode returns its own result code:
			// username 1000, telphone 2000, address 3000, each with the text under the key of the
			// same name. Length limits count characters after trimming, so "  abcdef " has six and
			// is refused in username mode; a state matching none of the blocks finishes nothing.
			if(state.equals("username")){
				if(mEtUsername.getText().toString().trim().length()>5){
					ADIWebUtils.showToast(this, "最多可输入5个字符");
				}else{
					Intent intent=new Intent();
					intent.putExtra("username", mEtUsername.getText().toString().trim());
					setResult(1000,intent);
					finish();
				}
			}
			if(state.equals("telphone")){
				if(!TempUtils.isPhoneNum(mEtUsername.getText().toString().trim())){
					ADIWebUtils.showToast(this, "请输入正确的手机号码");
				}else{
					Intent intent=new Intent();
					intent.putExtra("telphone", mEtUsername.getText().toString().trim());
					setResult(2000,intent);
					finish();
				}
			}
			if(state.equals("address")){
				if(mEtUsername.getText().toString().trim().length()>30){
					ADIWebUtils.showToast(this, "最多可输入30个字符");
				}else{
					Intent intent=new Intent();
					intent.putExtra("address", mEtUsername.getText().toString().trim());
					setResult(3000,intent);
					finish();
				}
			}
			
			break;

		default:
			break;
		}
	}
}
