/*
 * Collects the details for company verification and submits them in one POST. Each row opens an
 * input screen with startActivityForResult under its own request code, and onActivityResult copies
 * the returned extra into the matching TextView. The service area can also arrive through a
 * broadcast. The TextViews are the only form state: EngineerEnter reads them back, requires all
 * six to be non-empty and the phone to pass TempUtils.isPhoneNum, then posts them together with
 * the stored user id and token. A reply whose error field is "0000" opens the login screen and
 * closes this one.
 */
package com.sytaro.etiaoshi.activity.compaycommit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.activity.personcommit.ServiceAreaActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.TempUtils;


/**
 * 公司认证
 */
@ContentView(R.layout.activity_compaycommit)
public class CompayCommitActivity extends BaseActivity {

    /**
     * The row layouts are bound by xUtils injection and serve only as click targets; OnClick tells
     * them apart by view id.
     */
    @ViewInject(R.id.layout_compayname)
    LinearLayout mLayoutCompayName;
    @ViewInject(R.id.layout_servicearea)
    LinearLayout mLayoutServiceArea;
    @ViewInject(R.id.layout_lawer)
    LinearLayout mLayoutLawer;
    @ViewInject(R.id.layout_shopcard)
    LinearLayout mLayoutShopCard;
    @ViewInject(R.id.layout_shoprate)
    LinearLayout mLayoutShopRate;
    @ViewInject(R.id.layout_linkphone)
    LinearLayout mLayoutLinkPhone;
    /**
     * Each TextView is also the stored value of its field. onActivityResult and the receiver write
     * into it and EngineerEnter reads it back, so a field left blank blocks submission.
     */
    @ViewInject(R.id.tv_compayname)
    TextView mTvCompanyName;
    @ViewInject(R.id.tv_servicearea)
    TextView mTvServiceArea;
    @ViewInject(R.id.tv_linkphone)
    TextView mTvLinkPhone;
    @ViewInject(R.id.tv_lawer)
    TextView mTvLawer;
    @ViewInject(R.id.tv_shopcard)
    TextView mTvShopCard;
    @ViewInject(R.id.tv_shoprate)
    TextView mTvShopRate;
    @ViewInject(R.id.tv_commit)
    TextView mTvCommit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公司认证");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the SELECT_SERVICEAREA broadcast, so a service area chosen on another screen
        // can fill the row without going through an activity result.
        registerReceiver(receiver, new IntentFilter(Constant.SELECT_SERVICEAREA));
    }

    /**
     * Four rows reuse InputCompayNameActivity and are told apart by the "state" extra. The request
     * code chosen here is what onActivityResult switches on, so a state and its request code must
     * change together. For example, "lawer" goes with INPUTGOODAT and comes back under the key
     * "lawername".
     */
    @OnClick({R.id.tv_commit,R.id.layout_compayname,R.id.layout_linkphone,R.id.layout_servicearea,R.id.layout_lawer,R.id.layout_shopcard,R.id.layout_shoprate})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.tv_commit://提交
                EngineerEnter();
                break;
            case R.id.layout_compayname://公司名称
                Intent nameIntent = new Intent(this,InputCompayNameActivity.class);
                nameIntent.putExtra("state","compayname");
                startActivityForResult(nameIntent,Constant.INPUTUSERNAME);
                break;
            case R.id.layout_lawer://法人
                Intent lawerIntent = new Intent(this,InputCompayNameActivity.class);
                lawerIntent.putExtra("state","lawer");
                startActivityForResult(lawerIntent,Constant.INPUTGOODAT);
                break;
            case R.id.layout_shopcard://营业执照
                Intent shopcardIntent = new Intent(this,InputShopCardActivity.class);
                startActivityForResult(shopcardIntent,Constant.INPUTIDCARD);
                break;
            case R.id.layout_shoprate://经营范围
                Intent shopIntent = new Intent(this,InputCompayNameActivity.class);
                shopIntent.putExtra("state","compayshoprate");
                startActivityForResult(shopIntent,Constant.INPUTWORKPERENCE);
                break;
            case R.id.layout_linkphone://电话
                Intent phoneIntent = new Intent(this,InputCompayNameActivity.class);
                phoneIntent.putExtra("state","compaytel");
                startActivityForResult(phoneIntent,Constant.INPUTPHOENUMBER);
                break;
            case R.id.layout_servicearea://服务区域
                Intent serviceIntent = new Intent(this,ServiceAreaActivity.class);
                // Unlike the other rows, ServiceAreaActivity receives a boolean "state". Its reply
                // is read from the "cityname" extra under result code 1000 rather than 2000.
                serviceIntent.putExtra("state",false);
                startActivityForResult(serviceIntent,Constant.INPUTSERVICEAREA);
                break;
        }
    }

    /**
     * Fills the service area from the broadcast's "companyareaname" extra. A missing extra gives
     * null, which a TextView shows as empty text, so the completeness check then fails.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mTvServiceArea.setText(intent.getStringExtra("companyareaname"));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here rather than in onPause, so it stays active while
        // screens launched from this one are in front.
        unregisterReceiver(receiver);
    }

    /**
     * 工程师登记
     */
    private void EngineerEnter(){

        // Values are trimmed before the emptiness check, so a field holding only spaces counts as
        // empty.
        String companyname = mTvCompanyName.getText().toString().trim();
        String phonenumber = mTvLinkPhone.getText().toString().trim();
        String lawer = mTvLawer.getText().toString().trim();
        String shoprate = mTvShopRate.getText().toString().trim();
        String shopcard = mTvShopCard.getText().toString().trim();
        String servicearea = mTvServiceArea.getText().toString().trim();

        // All six fields must be filled. The business licence value only gates submission here; it
        // is not among the posted parameters.
        if(TextUtils.isEmpty(companyname)||TextUtils.isEmpty(phonenumber)||TextUtils.isEmpty(lawer)||TextUtils.isEmpty(shoprate)||TextUtils.isEmpty(shopcard)||TextUtils.isEmpty(servicearea)){
            ADIWebUtils.showToast(this,"入驻公司登记信息不完整");
        }
        else{

            // The phone format is checked only after the completeness check, so an empty phone
            // reports the incomplete-form message instead.
            if(!TempUtils.isPhoneNum(phonenumber)){
                ADIWebUtils.showToast(this,"请输入正确的手机号");
            }else{
                //公司认证
            String url ="https://203.0.113.1:8080/yitiaoshi/engineer_enterPlatform.do";
            // Each user-entered value goes through TempUtils.encodeParam before being joined into
            // the form body. The id and token come from static Constant fields, which
            // ForgetPassWordActivity also writes.
            String params = "user_id="+Constant.USER_ID
                    +"&token="+Constant.USER_TOKEN
                    +"&realname="+TempUtils.encodeParam(companyname)//真实姓名（公司名称）
                    +"&corporation="+TempUtils.encodeParam(mTvLawer.getText().toString().trim())//法人代表
                    +"&workarea="+TempUtils.encodeParam(servicearea)
                    +"&contact_tel="+TempUtils.encodeParam(phonenumber)
                    +"&experience="+TempUtils.encodeParam(mTvShopRate.getText().toString().trim())//经营范围
                    +"&eng_type=2";
            // The progress dialog is closed in both callbacks, including the error path.
            ADIWebUtils.showDialog(this,"正在提交中...");
            GetPostUtil.sendPost(this, url, params, new GetPostUtil.MyHttpResponse() {
                @Override
                public void responseOk(String json) {
                    ADIWebUtils.closeDialog();
                    try{
                        Log.e("yjz",json);
                        // A parse failure or a missing "error" field throws into the catch below,
                        // which shows a generic failure toast; the dialog is already closed by
                        // then.
                        JSONObject object = JSONObject.parseObject(json);
                        if(object.getString("error").equals("0000")){
                            // On success the login screen opens and this form finishes, so
                            // pressing back does not return to the filled form.
                            startActivity(new Intent(CompayCommitActivity.this,LoginSystemActivity.class));
                            finish();
                        }else{
                            // Any other error code shows the server's "information" text.
                            ADIWebUtils.showToast(CompayCommitActivity.this,object.getString("information"));
                        }

                    }catch(Exception e){
                        ADIWebUtils.showToast(CompayCommitActivity.this,"获取数据失败");

                    }
                }
                @Override
                public void responseError(String error) {
                    ADIWebUtils.closeDialog();
                }
            });

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Service area results are accepted only with result code 1000 and this request code. The
        // input screens return 2000, which is handled below.
        if(resultCode==1000&&requestCode==Constant.INPUTSERVICEAREA){
            mTvServiceArea.setText(data.getStringExtra("cityname"));
        }
        // A screen left with back returns RESULT_CANCELED rather than 2000, so the existing value
        // is kept.
        if(resultCode==2000){
            switch (requestCode){
                case Constant.INPUTUSERNAME://公司名称
                    mTvCompanyName.setText(data.getStringExtra("compayname"));
                    break;
                case Constant.INPUTPHOENUMBER://电话
                    mTvLinkPhone.setText(data.getStringExtra("phonenumber"));
                    break;
                case Constant.INPUTGOODAT://法人
                    mTvLawer.setText(data.getStringExtra("lawername"));
                    break;
                case Constant.INPUTWORKPERENCE://经营范围
                    mTvShopRate.setText(data.getStringExtra("shoprate"));
                    break;
                case Constant.INPUTIDCARD://营业执照
                    mTvShopCard.setText(data.getStringExtra("shopcard"));
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
