/*
 * Hosts the app's four bottom-tab fragments and polls the server for new orders. onCreate either
 * recovers the fragments by tag or adds all four once; changeFragment then shows one and hides the
 * other three. The RadioGroup listener calls changeFragment and records the tab in state, which
 * onRightText reads to decide what the title bar's right button does. A Timer posts to the UI
 * thread every five seconds and, while inForeground is set, fetches new orders and shows a
 * notification dialog whose accept button calls GoOrder. Two back presses within two seconds stop
 * the location service and finish all activities.
 */
package com.sytaro.etiaoshi.activity.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.activity.commiunty.SendNoteActivity;
import com.sytaro.etiaoshi.activity.order.OrderDetailActivity;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.fragment.CommunityFragment;
import com.sytaro.etiaoshi.fragment.OrderFragment;
import com.sytaro.etiaoshi.fragment.PersonFragment;
import com.sytaro.etiaoshi.fragment.ToolFragment;
import com.sytaro.etiaoshi.locationservice.LocationService;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.MyActivityManager;
import com.sytaro.etiaoshi.views.DialogAlertView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    private RadioGroup mGroup;
    private OrderFragment orderFragment;
    private CommunityFragment communityFragment;
    private ToolFragment toolFragment;
    private PersonFragment personFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;
    /**
     * Current tab as a string that mirrors the position passed to changeFragment: "0" is
     * community, "1" orders, "2" mine and "3" tools. onRightText compares against it, so the two
     * must stay in step.
     */
    private String state="0";
    /**
     * The new-order notification on screen, or null. showDailog builds one only while this is
     * null, and both of its close buttons set it back to null.
     */
    DialogAlertView dialog;
    /**
     * Polling timer created in timerTask and cancelled in onDestroy.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTitle();
        initView();
        // On recreation the fragment manager has already restored the fragments added under these
        // tags, so they are looked up rather than added again. Adding them again would stack
        // duplicate fragments in the same container.
        if (savedInstanceState != null) {
            // 重建时沿用恢复的页面
            orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag("order");
            communityFragment = (CommunityFragment) getSupportFragmentManager().findFragmentByTag("community");
            toolFragment = (ToolFragment) getSupportFragmentManager().findFragmentByTag("tool");
            personFragment = (PersonFragment) getSupportFragmentManager().findFragmentByTag("person");
        } else {
            // All four fragments go into the same container in one transaction. The tags given
            // here are what the recreation branch and the manager use to find them later.
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            personFragment = new PersonFragment();
            orderFragment = new OrderFragment();
            toolFragment = new ToolFragment();
            communityFragment = new CommunityFragment();

            fragmentTransaction.add(R.id.home_content, orderFragment, "order");
            fragmentTransaction.add(R.id.home_content, communityFragment, "community");
            fragmentTransaction.add(R.id.home_content, toolFragment, "tool");
            fragmentTransaction.add(R.id.home_content, personFragment, "person");
            fragmentTransaction.commit();
        }

        // This must run after both branches, because changeFragment uses all four fields and fails
        // if any is null. It starts on the community tab, which matches the initial title and
        // state "0".
        changeFragment(0);
        mSpUtil.setGuideActivity(true);
        startService(new Intent(this, LocationService.class));
        // Polling starts only after the fragments and the title are in place.
        timerTask();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables polling after onPause cleared the flag.
        inForeground=true;
    }

    // 初始化标题
    private void initTitle() {
        setTitle("社区");
        setRight(R.drawable.edit_icon, "");
        setLeft(View.GONE);
        setRight(View.VISIBLE);
    }

    /**
     *@Description 初始化页面
     *
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        mGroup = (RadioGroup) findViewById(R.id.main_group);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tool and mine buttons map to positions 3 and 2, not in button order. state
                // takes the same digit as the position, and only "0" and "1" give the right button
                // an action.
                switch (checkedId) {
                case R.id.rb_message:
                    state="0";
                    changeFragment(0);
                    setTitle("社区");
                    setLeft(View.GONE);
                    setRight(View.VISIBLE);
                    setRight(R.drawable.edit_icon, "");
                    setTopColor(R.color.red);
                    break;
                case R.id.rb_order:
                    changeFragment(1);
                    state="1";
                    setTitle("我的订单");
                    setLeft(View.GONE);
                    setRight(View.VISIBLE);
                    setRight(R.drawable.call_white, "");
                    setTopColor(R.color.red);
                    break;
                case R.id.rb_tool:
                    changeFragment(3);
                    state="3";
                    setTitle("工具");
                    setLeft(View.GONE);
                    setRight(View.GONE);
                    setTopColor(R.color.red);
                    break;
                case R.id.rb_mine:
                    changeFragment(2);
                    state="2";
                    setTitle("我的");
                    setLeft(View.GONE);
                    setRight(View.GONE);
                    // The mine tab passes a drawable rather than a color to setTopColor, and
                    // changeFragment(2) also hides the title bar.
                    setTopColor(R.drawable.person_bg);
                    break;
                }
            }
        });
    }



    @Override
    public void onRightText(View view) {
        // State "0" opens the post editor with fixed extras. State "1" asks for confirmation and
        // then dials support with ACTION_CALL. States "2" and "3" do nothing here.
        if(state.equals("0")){
            Intent intent=new Intent(MainActivity.this,SendNoteActivity.class);
            intent.putExtra("state", true);
            intent.putExtra("commid",1);
            startActivity(intent);
        }
        if(state.equals("1")){
            new AlertDialog.Builder(this)
                    .setTitle("联系客服")
                    .setMessage("是否联系客服？")
                    .setPositiveButton("是",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:00000000000"));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("否", null).show();
        }
    }

    public void changeFragment(int position) {
        // A new transaction is needed on each call because a committed one cannot be reused. For a
        // position outside 0–3, an empty transaction is committed and the visible fragment stays
        // the same.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
        case 0:
            fragmentTransaction.hide(orderFragment);
            fragmentTransaction.show(communityFragment);
            fragmentTransaction.hide(personFragment);
            fragmentTransaction.hide(toolFragment);
            GoneTitle(false);
            break;
        case 1:
            fragmentTransaction.hide(communityFragment);
            fragmentTransaction.show(orderFragment);
            fragmentTransaction.hide(personFragment);
            fragmentTransaction.hide(toolFragment);
            GoneTitle(false);
            break;
        case 2:
            fragmentTransaction.hide(orderFragment);
            fragmentTransaction.hide(communityFragment);
            fragmentTransaction.hide(toolFragment);
            fragmentTransaction.show(personFragment);
            // Only the mine tab hides the title bar; the other three tabs restore it.
            GoneTitle(true);
            break;
        case 3:
            fragmentTransaction.hide(orderFragment);
            fragmentTransaction.hide(communityFragment);
            fragmentTransaction.hide(personFragment);
            fragmentTransaction.show(toolFragment);
            GoneTitle(false);
            break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through exitApp, and returning false here never consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     *再按一次退出应用
     */
    public void exitApp() {
        // Worked example: a press at time T shows the hint and stores T. A second press at T+1500
        // ms exits, while one at T+2500 ms shows the hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            // The location service started in onCreate is stopped explicitly before all tracked
            // activities are finished.
            stopService(new Intent(MainActivity.this, LocationService.class));
            MyActivityManager.getInstance().finishAll();
        }
    }

    private void showDailog(final OrderInfoData data){
        // If a notification is already showing, later polls that find orders are ignored until the
        // user closes it. The dialog must be shown before findViewById so its layout views exist.
        if(dialog==null){
            dialog=new DialogAlertView(this,R.style.Dialog);
            dialog.setView(R.layout.dialog_notification);
            dialog.show();

            LinearLayout ll_content = (LinearLayout) dialog.findViewById(R.id.ll_content);
            ImageView mIvCancle=(ImageView)dialog.findViewById(R.id.iv_cancle);//取消
            TextView mTvProjectName=(TextView)dialog.findViewById(R.id.tv_project_name);
            mTvProjectName.setText(data.getTaskForm().getProject_name());
            TextView mTvProjectAddress=(TextView)dialog.findViewById(R.id.tv_project_address);
            mTvProjectAddress.setText(data.getTaskForm().getAddress());
            TextView mTvProjectTime=(TextView)dialog.findViewById(R.id.tv_project_time);
            // Each time string is cut at its first space. For example, "d1 t1" and "d2 t2" display
            // as "d1至d2".
            mTvProjectTime.setText(data.getPlan_begin_time().split(" ")[0]+"至"+data.getPlan_end_time().split(" ")[0]);
            TextView mTvProjectPrice=(TextView)dialog.findViewById(R.id.tv_project_price);
            mTvProjectPrice.setText(data.getOrder_amount());
            TextView mTvGoOrder=(TextView)dialog.findViewById(R.id.tv_go_order);
            //取消
            mIvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                dialog.dismiss();
                dialog=null;
                }
            });

            //确定
            mTvGoOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting starts the grab request with this order's id, then closes the
                    // dialog and clears the field so the next poll can show a new one.
                    GoOrder(data.getId());
                    dialog.dismiss();
                    dialog=null;
                }
            });

            // Tapping the body opens the order detail but leaves the dialog open and still
            // referenced.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MainActivity.this, OrderDetailActivity.class);
                    intent.putExtra("state", "dingdan");
                    intent.putExtra("orderId",data.getId());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Read on the UI thread by the polling task. onPause clears it and onStart sets it, so polling
     * is skipped while the activity is not in front.
     */
    boolean inForeground=true;

    @Override
    protected void onPause() {
        super.onPause();
        inForeground=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further runs, so the task no longer posts to a destroyed activity.
        if(timer!=null){
            timer.cancel();
        }
    }

    private void timerTask(){
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread. Posting to the UI thread lets the flag
                // check, the request and any dialog happen there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(inForeground) {
                            GetNewOrderList();
                        }
                    }
                });
            }
        }, 10000, 5000);
    }

    /**
     * 获取新订单
     */
    private void GetNewOrderList() {
        String url = "https://203.0.113.10:8080/yitiaoshi/orderform_getNewOrder.do";
        // Always asks for page 0. The log line below repeats the query with the token masked.
        String content = "user_id=" + Constant.USER_ID + "&" + "token="
                + Constant.USER_TOKEN + "&" + "page=" + 0;
        LogUtils.e("订单列表",
                url + "?user_id="
                        + Constant.USER_ID + "&token=***"
                        + "&page=" + 0);
        GetPostUtil.sendPost(this, url, content, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String str) {
                LogUtils.e("订单列表返回", str);
                List<OrderInfoData> data=JsonUtils.getDetailArray(MainActivity.this,str,OrderInfoData
                        .class);
                // Only the first order in the returned list is shown; an empty or null result
                // shows nothing.
                if(data!=null&&data.size()>0){
                    showDailog(data.get(0));
                }
            }

            @Override
            public void responseError(String str) {

            }
        });
    }

    private void GoOrder(String ordreId){
        String url = "https://203.0.113.10:8080/yitiaoshi/orderform_createCompetition.do";
        String content = "user_id=" + Constant.USER_ID + "&" + "token="
                + Constant.USER_TOKEN + "&" + "orderid=" + ordreId;
        // The progress dialog is closed in both the success and the error callback, so it does not
        // stay up after a failed request.
        ADIWebUtils.showDialog(this,"正在抢单中...");
        LogUtils.e("抢单", url + "?user_id=" + Constant.USER_ID + "&token=***"
                + "&orderid=" + ordreId);
        GetPostUtil.sendPost(this, url, content, new GetPostUtil.MyHttpResponse() {

            @Override
            public void responseOk(String str) {
                ADIWebUtils.closeDialog();
                LogUtils.e("抢单返回", str);
                // The success toast appears only when the response status check passes. Otherwise
                // nothing further is shown.
                if (JsonUtils.getDetailStatus(MainActivity.this,
                        str)) {
                    ADIWebUtils.showToast(MainActivity.this,"抢单成功");
                }
            }

            @Override
            public void responseError(String str) {
                ADIWebUtils.closeDialog();
            }
        });
    }
}
