/*
 * Resets a password with an SMS code in two steps. sendCode validates the phone, throttles
 * repeated taps, and posts the number to the verification-code endpoint; on success it starts a
 * 60-step countdown that disables the get-code button. UpdatePassword validates phone, code and a
 * 6 to 18 character password and posts them. On success it stores the returned user id and token
 * in Constant, then opens the login screen. The throttle timestamp, count and timer are fields
 * shared across these calls.
 */
package com.sytaro.etiaoshi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.UserData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  忘记密码
 */
@ContentView(R.layout.activity_forgetpassword)
public class ForgetPassWordActivity extends BaseActivity{

    @ViewInject(R.id.et_phonenumber)
    EditText mEtPhoneNumber;
    @ViewInject(R.id.et_password)
    EditText mEtPassWord;
    @ViewInject(R.id.et_code)
    EditText mEtCode;
    @ViewInject(R.id.tv_commit)
    TextView mTvCommit;
    @ViewInject(R.id.tv_getcode)
    TextView mTvGetCode;

    //防重复点击
    private long currentTime;//当前时间戳
    /**
     * Counted down once per timer tick and set back to 60 when it reaches zero, ready for the next
     * send.
     */
    private int count = 60; //倒计时1分钟
    private Timer timer;
    private String res_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
    }

    @OnClick({R.id.tv_commit,R.id.tv_getcode})
    public void OnClick(View v){
        switch (v.getId()) {
            case R.id.tv_commit:
                UpdatePassword();
                break;
            case R.id.tv_getcode:
                sendCode();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void UpdatePassword() {
        String account = mEtPhoneNumber.getText().toString();
        String password = mEtPassWord.getText().toString();
        String registercode = mEtCode.getText().toString();
        // Account and password are not trimmed here, unlike in sendCode, so surrounding spaces
        // count toward the phone check and the password length.
        if (ADIWebUtils.isNvl(registercode) || ADIWebUtils.isNvl(account) || ADIWebUtils.isNvl(password)) {
            ADIWebUtils.showToast(this, "注册信息不能为空");
            return;
        }

        if(!TempUtils.isPhoneNum(account)){
            ADIWebUtils.showToast(this,"请输入正确的手机号");
            return;
        }


        if(!TempUtils.isPhoneNum(account)){
            ADIWebUtils.showToast(this,"请输入正确的手机号码");
            return;
        }

        // The bounds are inclusive: 6 and 18 characters pass, while 5 or 19 are rejected.
        if (password.length() < 6 || password.length() > 18) {
            ADIWebUtils.showToast(this,"请输入6-18位的字母和数字");
            return;
        }
        String url = "https://203.0.113.1:8080/yitiaoshi/engineer_changePassword.do";
        // The phone is sent as typed, while the password and code go through
        // TempUtils.encodeParam.
        String params = "cellphone="+account
                +"&password="+TempUtils.encodeParam(password)
                +"&code="+TempUtils.encodeParam(registercode);

    ADIWebUtils.showDialog(this,"正在修改...");
       GetPostUtil.sendPost(this, url, params, new GetPostUtil.MyHttpResponse() {
           @Override
           public void responseOk(String json) {
               ADIWebUtils.closeDialog();
               JSONObject object = JSONObject.parseObject(json);
               if(object.getString("error").equals("0000")) {
                   ADIWebUtils.showToast(ForgetPassWordActivity.this,"修改成功");
                   // The first element of "datas" becomes the session. Its id and token replace
                   // the static Constant values that later requests, such as company verification,
                   // send.
                   final UserData mUserData = JSONArray.parseArray(object.getJSONArray("datas").toJSONString(), UserData.class).get(0);
                   Constant.USER_ID=mUserData.getId();
                   Constant.USER_TOKEN=mUserData.getToken();
           // This screen is not finished after opening login, so it stays on the back stack.
           startActivity(new Intent(ForgetPassWordActivity.this, LoginSystemActivity.class));
               }else{
                   ADIWebUtils.showToast(ForgetPassWordActivity.this,object.getString("information"));
               }
           }

           @Override
           public void responseError(String error) {
               ADIWebUtils.closeDialog();
               ADIWebUtils.showToast(ForgetPassWordActivity.this,"获取数据失败");
           }
       });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        res_mobile = mEtPhoneNumber.getText().toString().trim();
        if (ADIWebUtils.isNvl(res_mobile)) {
            ADIWebUtils.showToast(this, "请先输入手机号码");
            return;
        }
        if (!TempUtils.isPhoneNum(res_mobile)) {
            ADIWebUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        // currentTime starts at zero, so the first tap always passes. A tap within 2000 ms of the
        // previous valid tap is dropped but still moves the window forward. For example, taps at
        // 0, 1500 and 3000 ms send only at 0 ms, because each later tap is 1500 ms after the one
        // before.
        if (System.currentTimeMillis() - currentTime < 2000) {
            currentTime = System.currentTimeMillis();
            return;
        }
        currentTime = System.currentTimeMillis();

        String url ="https://203.0.113.1:8080/yitiaoshi/user_sendVerificationCode.do";
        String params = "cellphone="+res_mobile;
        ADIWebUtils.showDialog(this,"正在发送...");
        GetPostUtil.sendPost(this, url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                try{
                    ADIWebUtils.closeDialog();
                    JSONObject object = JSONObject.parseObject(json);
                    // The countdown starts only when the server answers "0000".
                    if(object.getString("error").equals("0000")){
                        ADIWebUtils.showToast(ForgetPassWordActivity.this,"发送成功");

                        changeBtnStatue();
                    }

                }catch(Exception e){
                    ADIWebUtils.showToast(ForgetPassWordActivity.this,"获取数据失败");

                }
            }
            @Override
            public void responseError(String error) {
                ADIWebUtils.closeDialog();
                ADIWebUtils.showToast(ForgetPassWordActivity.this,"获取数据失败");
            }
        });
    }

    /**
     * 改变button状态
     */
    private void changeBtnStatue() {
        // Disabling the button blocks new requests until the countdown ends. At the end the button
        // is re-enabled and its background set to the orange corner shape.
        mTvGetCode.setEnabled(false);
        timer = new Timer();
        // Timer ticks run on a background thread, so each tick posts its text update to the UI
        // thread. The first tick fires at once (delay 0), then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the value before decrementing, so ticks display 60s, 59s and so
                        // on. On the 60th tick, count drops from 1 to 0 right after "1s " is
                        // written, and the same runnable restores the label about 59 seconds after
                        // the first tick.
                        mTvGetCode.setText(String.valueOf(count--) + "s ");
                        if (count == 0) {
                            mTvGetCode.setText("获取验证码");
                            // Cancelling stops further ticks, and resetting count lets the next
                            // confirmed send count from 60 again.
                            timer.cancel();
                            mTvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_orange_corner));
                            mTvGetCode.setEnabled(true);
                            count = 60;
                        }
                    }
                });
            }
        }, 0, 1000);

    }

}
