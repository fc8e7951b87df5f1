/*
 * Shows an engineer's order details: it reads the order id from the launching Intent, posts a
 * detail query, fills the injected views, and then fires three attachment queries keyed by the
 * task id from that response. The three queries return voice files, vendor pictures and site
 * pictures. Control runs onCreate, then initView (clears the lists and reads extras), then
 * GetOrderDetail; its success callback runs setData, stores taskid and starts the three find*
 * calls. Each of those calls replaces one list and calls setFile, which redraws all three sections
 * from whatever has arrived. Clicks open the log list, the map, a picture gallery built from
 * imagePath, name dialogs or a phone call, or toggle voice playback through the shared player
 * field.
 */
package com.sytaro.etiaoshi.activity.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.beans.FileData;
import com.sytaro.etiaoshi.beans.OrderInfoData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.imagehelper.ImageGallaryActivity;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.views.DialogAlertView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_orderdetail)
public class OrderDetailActivity extends BaseActivity {

	
	/**
	 * Shown together with rl_package only when the task type is 1 (see setData); hidden for any
	 * other type.
	 */
	@ViewInject(R.id.rl_total)
	//总价
	RelativeLayout rl_total;
	
	@ViewInject(R.id.rl_package)	
	//单价  打包新增
	RelativeLayout rl_package;
	/**
	 * Label that setData fills with the task-type text, picked by the same task_type test that
	 * toggles rl_total and rl_package.
	 */
	@ViewInject(R.id.text_task_type)	
	//类型     打包   /and 单项
	TextView text_task_type;
	
	
	/**
	 * Comma-joined, slash-normalized URLs of the shown vendor pictures, built by setPic and empty
	 * when there are none. OnClick splits it into the gallery's picture array.
	 */
	private String imagePath;
	/**
	 * Site-picture slots, filled in list order by setFile; at most four pictures are shown.
	 */
	@ViewInject(R.id.image_manifest_one)
	ImageView image_manifest_one;
	@ViewInject(R.id.image_manifest_two)
	ImageView image_manifest_two;
	@ViewInject(R.id.image_manifest_three)
	ImageView image_manifest_three;
	@ViewInject(R.id.image_manifest_four)
	ImageView image_manifest_four;
	
	
	/**
	 * Hidden by setData when the task note is empty.
	 */
	@ViewInject(R.id.ll_remark)
	LinearLayout ll_remark;
	// 订单头
	@ViewInject(R.id.tv_orderstate)
	TextView mTvOrderState;
	@ViewInject(R.id.tv_ordernumber)
	TextView mTvOrderNumber;
	@ViewInject(R.id.tv_begintime)
	TextView mTvBeginTime;
	@ViewInject(R.id.tv_overtime)
	TextView mTvOverTime;

	// 服务地址
	@ViewInject(R.id.tv_serviceaddress)
	TextView mTvServiceAddress;
	@ViewInject(R.id.tv_projectname)
	TextView mTvProjectName;
	@ViewInject(R.id.tv_projectprice)
	TextView mTvProjectPrice;
	@ViewInject(R.id.tv_diverprice)
	TextView mTvDiverPrice;
	@ViewInject(R.id.tv_commitprice)
	TextView mTvCommitPrice;
	@ViewInject(R.id.tv_projecttype)
	TextView mTvProjectType;
	@ViewInject(R.id.tv_servicetype)
	TextView mTvServiceType;
	@ViewInject(R.id.tv_coreequment)
	TextView mTvCoreEqument;

	// 注意事项
	@ViewInject(R.id.tv_recored)
	TextView mTvRecored;

	@ViewInject(R.id.layout_projecttype)
	RelativeLayout mLayoutProjectType;

	@ViewInject(R.id.layout_servicetype)
	RelativeLayout mLayoutServiceType;
	@ViewInject(R.id.layout_coreequment)
	RelativeLayout mLayoutCorEqument;

	// 用户信息
	@ViewInject(R.id.tv_username)
	TextView mTvUsername;
	/**
	 * Tapping this row dials data.getCellphone() through OnClick.
	 */
	@ViewInject(R.id.layout_telphone)
	RelativeLayout mLayoutTelphone;
	@ViewInject(R.id.tv_telphone)
	TextView mTvTelphone;

	@ViewInject(R.id.tv_factory_name)
	TextView mTvFactoryName;
	@ViewInject(R.id.tv_saleafter_phone)
	TextView mTvSaleAfterPhone;
	@ViewInject(R.id.tv_linker)
	TextView mTvLinker;

	// 语音
	@ViewInject(R.id.tv_play_voice)
	ImageView mTvPlayVoice;
	@ViewInject(R.id.tv_voicerecord_time)
	TextView mTvVoiceRecoredTime;

	/**
	 * Each attachment list starts empty and is cleared in initView. Its find* callback replaces it
	 * with the parsed response, and setFile checks for null as well as empty. Only the first voice
	 * entry is ever played.
	 */
	private List<FileData> VoicefileData = new ArrayList<FileData>();
	private List<FileData> CompanyfileData = new ArrayList<FileData>();
	private List<FileData> PicsfileData = new ArrayList<FileData>();
	/**
	 * Hidden when the "state" extra equals "qingdan"; tapping it opens LogListActivity for this
	 * order.
	 */
	@ViewInject(R.id.layout_recored)
	LinearLayout mLayoutRecored;
	/**
	 * Null until the first voice tap, and set back to null after completion, error or onDestroy. A
	 * non-null value means a clip is loaded and is either playing or paused.
	 */
	MediaPlayer player;
	/**
	 * Background of the play icon, taken in initView; it is started and stopped in step with
	 * player so the icon animates only while audio runs.
	 */
	AnimationDrawable voiceAnimation;
	// 厂商图片
	@ViewInject(R.id.iv_companypic_one)
	ImageView mIvCompanyPicOne;
	@ViewInject(R.id.iv_companypic_two)
	ImageView mIvCompanyPicTwo;
	@ViewInject(R.id.iv_companypic_three)
	ImageView mIvCompanyPicThree;
	@ViewInject(R.id.iv_companypic_four)
	ImageView mIvCompanyPicFour;
	/**
	 * Vendor-picture block; setFile shows it only when CompanyfileData has entries.
	 */
	@ViewInject(R.id.layout_orderpics)
	LinearLayout mLayoutCompanyPics;
	// 现场图片
	@ViewInject(R.id.layout_pics)
	LinearLayout mLayoutPics;

	/**
	 * Voice block; setFile shows it only when VoicefileData has entries. ll_voice inside it is the
	 * tap target.
	 */
	@ViewInject(R.id.layout_voice)
	LinearLayout mLayoutVoice;

	@ViewInject(R.id.ll_voice)
	LinearLayout ll_voice;

	/**
	 * From the "state" extra; initView calls equals on it, so the extra must be present.
	 */
	private String state;
	/**
	 * From the "orderId" extra; sent as the orderid request parameter and passed on to
	 * LogListActivity.
	 */
	private String orderId;
	/**
	 * Most recent detail dialog; each showDailog call replaces it with a new instance.
	 */
	private DialogAlertView dialog;

	/**
	 * Null until the detail response parses. The click handlers test it before reading task
	 * fields.
	 */
	private OrderInfoData data;

	/**
	 * Task id from the detail response. It must be set before the three attachment queries run,
	 * because each one builds its parameters from it.
	 */
	String taskid;

	/**
	 * initView has to run before GetOrderDetail, because the request parameters use the orderId it
	 * reads from the Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("订单详情");

		initView();
		GetOrderDetail();
	}

	/**
	 * Copies the parsed order into the views; it needs a non-null data with a non-null task form
	 * and both plan times present.
	 */
	private void setData() {
		if(data.getTaskForm().getTask_type()==1){
			
			text_task_type.setText("分包");
			rl_total.setVisibility(View.VISIBLE);
			rl_package.setVisibility(View.VISIBLE);
		}else{
			text_task_type.setText("单项调试");
			rl_total.setVisibility(View.GONE);
			rl_package.setVisibility(View.GONE);
		}
		
		
		mTvOrderState.setText(data.getOrder_status_note());
		mTvOrderNumber.setText(data.getOrder_number());
		// split(" ")[0] keeps the text before the first space, so a value "A B" shows as "A". A
		// value with no space shows whole.
		mTvBeginTime.setText(data.getPlan_begin_time().split(" ")[0]);
		mTvOverTime.setText(data.getPlan_end_time().split(" ")[0]);


		mTvServiceAddress.setText(data.getTaskForm().getAddress());
		mTvProjectName.setText(data.getTaskForm().getProject_name());
		// The three prices are shown as a currency sign followed by the raw value, with no
		// formatting or rounding.
		mTvProjectPrice.setText("￥"+data.getTaskForm().getProject_total());
		mTvDiverPrice.setText("￥"+data.getTaskForm().getSubprice());
		mTvCommitPrice.setText("￥"+data.getTaskForm().getReward());
		// The rows show the *_new values; the dialogs opened from these rows show the *_name
		// values instead.
		mTvProjectType.setText(data.getTaskForm().getHalltype_new());
		mTvServiceType.setText(data.getTaskForm().getService_type_new());
		mTvCoreEqument.setText(data.getTaskForm().getDevice_new());
		// An empty note hides the whole remark block; otherwise the note text is shown in
		// mTvRecored.
		if(ADIWebUtils.isNvl(data.getTaskForm().getNote())){
			ll_remark.setVisibility(View.GONE);
		}else{
			mTvRecored.setText(data.getTaskForm().getNote());
		}
		
		mTvUsername.setText(data.getTaskForm().getContact_name());
		mTvTelphone.setText(data.getTaskForm().getContact_tel());
		
		
		mTvFactoryName.setText(data.getTaskForm().getFac_name());
		mTvSaleAfterPhone.setText(data.getTaskForm().getFac_tel());
		// The linker row shows the same contact name as mTvUsername.
		mTvLinker.setText(data.getTaskForm().getContact_name());
		
		
		
		

	}

	/**
	 * Builds a fresh dialog from dialog_orderdetail on every call, shows it, then looks up its
	 * title and content views and fills them. A tap on the root layout closes it.
	 */
	private void showDailog(String ordertitle, String ordercontent) {
		dialog = new DialogAlertView(this, R.style.Dialog);
		dialog.setView(R.layout.dialog_orderdetail);
		dialog.show();
		TextView mTvOrderTitle = (TextView) dialog
				.findViewById(R.id.tv_ordertitle);
		TextView mTvOrderContent = (TextView) dialog
				.findViewById(R.id.tv_order_content);
		mTvOrderTitle.setText(ordertitle);
		mTvOrderContent.setText(ordercontent);
		LinearLayout mDialog = (LinearLayout) dialog
				.findViewById(R.id.layout_orderdetail);
		mDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null || dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Fills the four vendor-picture slots according to the list size. Each URL is the server's app
	 * path plus the file path, with backslashes turned into slashes. With 1 to 3 files the unused
	 * slots are INVISIBLE, so the row keeps its spacing; with none all slots are GONE and
	 * imagePath becomes empty.
	 */
	private void setPic() {
		switch (CompanyfileData.size()) {
		case 0:
			mIvCompanyPicOne.setVisibility(View.GONE);
			mIvCompanyPicTwo.setVisibility(View.GONE);
			mIvCompanyPicThree.setVisibility(View.GONE);
			mIvCompanyPicFour.setVisibility(View.GONE);
			imagePath = "";
			break;
		case 1:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(0).getPath()),
					mIvCompanyPicOne);
			mIvCompanyPicOne.setVisibility(View.VISIBLE);
			mIvCompanyPicTwo.setVisibility(View.INVISIBLE);
			mIvCompanyPicThree.setVisibility(View.INVISIBLE);
			mIvCompanyPicFour.setVisibility(View.INVISIBLE);
			// With one picture the string ends in ",", but String.split drops trailing empty
			// strings, so the gallery still gets an array of length 1.
			imagePath = UpdateImagePath(UpdateImagePath("https://203.0.113.10:8080/app/"
					+ CompanyfileData.get(0).getPath())
					+ ",");
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(0).getPath()),
					mIvCompanyPicOne);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath()),
					mIvCompanyPicTwo);
			mIvCompanyPicOne.setVisibility(View.VISIBLE);
			mIvCompanyPicTwo.setVisibility(View.VISIBLE);
			mIvCompanyPicThree.setVisibility(View.INVISIBLE);
			mIvCompanyPicFour.setVisibility(View.INVISIBLE);
			// Example for two files "a\x.jpg" and "b.jpg": imagePath = base + "a/x.jpg" + "," +
			// base + "b.jpg", which splits into two gallery entries.
			imagePath = UpdateImagePath("https://203.0.113.10:8080/app/"
					+ CompanyfileData.get(0).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath());
			break;
		case 3:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(0).getPath()),
					mIvCompanyPicOne);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath()),
					mIvCompanyPicTwo);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath()),
					mIvCompanyPicThree);
			mIvCompanyPicOne.setVisibility(View.VISIBLE);
			mIvCompanyPicTwo.setVisibility(View.VISIBLE);
			mIvCompanyPicThree.setVisibility(View.VISIBLE);
			mIvCompanyPicFour.setVisibility(View.INVISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/app/"
					+ CompanyfileData.get(0).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath());
			break;
		case 4:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(0).getPath()),
					mIvCompanyPicOne);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath()),
					mIvCompanyPicTwo);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath()),
					mIvCompanyPicThree);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(3).getPath()),
					mIvCompanyPicFour);
			mIvCompanyPicOne.setVisibility(View.VISIBLE);
			mIvCompanyPicTwo.setVisibility(View.VISIBLE);
			mIvCompanyPicThree.setVisibility(View.VISIBLE);
			mIvCompanyPicFour.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/app/"
					+ CompanyfileData.get(0).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(3).getPath());
			break;
		// More than four files: only the first four are shown and joined into imagePath; the rest
		// are ignored.
		default:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(0).getPath()),
					mIvCompanyPicOne);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath()),
					mIvCompanyPicTwo);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath()),
					mIvCompanyPicThree);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(3).getPath()),
					mIvCompanyPicFour);
			mIvCompanyPicOne.setVisibility(View.VISIBLE);
			mIvCompanyPicTwo.setVisibility(View.VISIBLE);
			mIvCompanyPicThree.setVisibility(View.VISIBLE);
			mIvCompanyPicFour.setVisibility(View.VISIBLE);
			imagePath = UpdateImagePath("https://203.0.113.10:8080/app/"
					+ CompanyfileData.get(0).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(1).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(2).getPath())
					+ ","
					+ UpdateImagePath("https://203.0.113.10:8080/app/"
							+ CompanyfileData.get(3).getPath());
			break;
		}
	}

	/**
	 * Replaces every backslash with a forward slash, so "up\a.png" becomes "up/a.png". Nothing
	 * else in the URL is changed.
	 */
	private String UpdateImagePath(String imagepath) {
		return imagepath.replace("\\", "/");

	}

	/**
	 * Redraws all three attachment sections. It runs once after each of the three responses, which
	 * may arrive in any order. A section whose query has not answered yet still has an empty list
	 * and stays hidden.
	 */
	private void setFile() {
		if (VoicefileData != null && VoicefileData.size() > 0) {
			mLayoutVoice.setVisibility(View.VISIBLE);
		} else {
			mLayoutVoice.setVisibility(View.GONE);
		}
		if (CompanyfileData != null && CompanyfileData.size() > 0) {
			setPic();
			mLayoutCompanyPics.setVisibility(View.VISIBLE);
		} else {
			mLayoutCompanyPics.setVisibility(View.GONE);
		}
		if (PicsfileData != null && PicsfileData.size() > 0) {
			mLayoutPics.setVisibility(View.VISIBLE);
			// Maps list index to slot, so entry i fills slot i; the i < 4 guard keeps the index
			// inside this four-element array.
			ImageView[] images = new ImageView[] { image_manifest_one,
					image_manifest_two, image_manifest_three,
					image_manifest_four };
			for (int i = 0; i < PicsfileData.size(); i++) {
				if (i < 4) {
					ImageLoader.getInstance().displayImage(
							"https://203.0.113.10:8080/app/" + PicsfileData.get(i).getPath(),
							images[i]);	
				}
			}
		} else {
			mLayoutPics.setVisibility(View.GONE);
		}

	}

	/**
	 * Resets the attachment lists, reads the "state" and "orderId" extras and grabs the play
	 * animation. It must run before any request or voice tap.
	 */
	private void initView() {
		VoicefileData.clear();
		PicsfileData.clear();
		CompanyfileData.clear();

		state = getIntent().getStringExtra("state");
		orderId = getIntent().getStringExtra("orderId");
		if (state.equals("qingdan")) {
			mLayoutRecored.setVisibility(View.GONE);
		} else {
			mLayoutRecored.setVisibility(View.VISIBLE);
		}
		// The cast needs the play icon's background to be an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		voiceAnimation = (AnimationDrawable) mTvPlayVoice.getBackground();

	}

	/**
	 * xUtils binds every listed view id to this method, and the switch below dispatches on the
	 * clicked id.
	 */
	@OnClick({ R.id.layout_projecttype, R.id.layout_servicetype,
			R.id.layout_coreequment, R.id.layout_recored, R.id.tv_serviceaddress,
			R.id.ll_voice, R.id.layout_telphone, R.id.iv_companypic_one,
			R.id.iv_companypic_two, R.id.iv_companypic_three,
			R.id.iv_companypic_four })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.layout_recored:
			Intent intent = new Intent(this, LogListActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		case R.id.tv_serviceaddress:
			Intent intent1 = new Intent(this, ShowMapActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_projecttype:
			if (data != null)
				showDailog("项目类型", data.getTaskForm().getHalltype_name());
			break;
		case R.id.layout_servicetype:
			if (data != null)
				showDailog("服务类型", data.getTaskForm().getService_type_name());
			break;
		case R.id.layout_coreequment:
			if (data != null)
				showDailog("核心设备", data.getTaskForm().getBrand_name());
			
			break;
		// If a clip is loaded, a tap pauses or resumes it and its animation. Otherwise playAudio
		// creates a player for the first voice file.
		case R.id.ll_voice:
			if (VoicefileData != null) {
				if (player != null) {
					if (player.isPlaying()) {
						player.pause();
						voiceAnimation.stop();
					} else {
						player.start();
						voiceAnimation.start();
					}
				} else {
					playAudio("https://203.0.113.10:8080/app/" + VoicefileData.get(0).getPath());
				}
			}
			break;
		// Opens the gallery with all vendor pictures, starting at the tapped slot's index (0 to
		// 3). When imagePath is empty there are no pictures and the tap does nothing.
		case R.id.iv_companypic_one:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent2 = new Intent(this, ImageGallaryActivity.class);
				intent2.putExtra("pics", imagePath.split(","));
				intent2.putExtra("currentIndex", 0);
				startActivity(intent2);
			}
			break;
		case R.id.iv_companypic_two:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent3 = new Intent(this, ImageGallaryActivity.class);
				intent3.putExtra("pics", imagePath.split(","));
				intent3.putExtra("currentIndex", 1);
				startActivity(intent3);
			}
			break;
		case R.id.iv_companypic_three:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent4 = new Intent(this, ImageGallaryActivity.class);
				intent4.putExtra("pics", imagePath.split(","));
				intent4.putExtra("currentIndex", 2);
				startActivity(intent4);
			}
			break;
		case R.id.iv_companypic_four:
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent5 = new Intent(this, ImageGallaryActivity.class);
				intent5.putExtra("pics", imagePath.split(","));
				intent5.putExtra("currentIndex", 3);
				startActivity(intent5);
			}
			break;
		// ACTION_CALL dials straight away instead of opening the dialer; Android needs the
		// CALL_PHONE permission for this.
		case R.id.layout_telphone:
			if (data == null)
				break;
			Intent intent2 = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + data.getCellphone()));
			startActivity(intent2);
			break;

		}
	}

	

	/**
	 * Queries attachments of type 1 (voice) for taskid. The response replaces VoicefileData and
	 * setFile redraws. An error changes nothing, so the section keeps its last state.
	 */
	private void findVoiceFile() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&taskid=" + taskid + "&type=" + 1;
		// the token stays out of the log
		LogUtils.e("附件", "https://203.0.113.10:8080/app/upload_queryFile.do");
		GetPostUtil.sendPost(OrderDetailActivity.this, "https://203.0.113.10:8080/app/upload_queryFile.do",
				params, new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						LogUtils.e("附件返回",json);
						VoicefileData = JsonUtils.getDetailArray(
								OrderDetailActivity.this, json, FileData.class);
						setFile();
					}

					@Override
					public void responseError(String error) {
					}
				});
	}

	/**
	 * Same query with type 2; its result feeds the vendor-picture section through CompanyfileData
	 * and setPic.
	 */
	private void findVenderFile() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&taskid=" + taskid + "&type=" + 2;
		LogUtils.e("附件", "https://203.0.113.10:8080/app/upload_queryFile.do");
		GetPostUtil.sendPost(OrderDetailActivity.this, "https://203.0.113.10:8080/app/upload_queryFile.do",
				params, new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						LogUtils.e("附件返回",json);
						CompanyfileData = JsonUtils.getDetailArray(
								OrderDetailActivity.this, json, FileData.class);
						setFile();
					}

					@Override
					public void responseError(String error) {
					}
				});
	}

	/**
	 * Same query with type 3; its result feeds the site-picture slots through PicsfileData.
	 */
	private void findManifestFile() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&taskid=" + taskid + "&type=" + 3;
		LogUtils.e("附件", "https://203.0.113.10:8080/app/upload_queryFile.do");
		GetPostUtil.sendPost(OrderDetailActivity.this, "https://203.0.113.10:8080/app/upload_queryFile.do",
				params, new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						LogUtils.e("附件返回",json);
						PicsfileData = JsonUtils.getDetailArray(
								OrderDetailActivity.this, json, FileData.class);
						setFile();
					}

					@Override
					public void responseError(String error) {
					}
				});
	}
	/**
	 * Posts the detail query under a loading dialog that both callbacks close. If the response
	 * does not parse into data, nothing else runs and no attachment query is sent.
	 */
	private void GetOrderDetail() {
		String params = "user_id=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN  + "&orderid=" + orderId;
		ADIWebUtils.showDialog(this, "正在加载中...");
		LogUtils.e("订单详情", "https://203.0.113.10:8080/app/orderform_getOrderDetailByEngineer.do");
		GetPostUtil.sendPost(OrderDetailActivity.this,
				"https://203.0.113.10:8080/app/orderform_getOrderDetailByEngineer.do", params,
				new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						LogUtils.e("订单详情返回",json);
						ADIWebUtils.closeDialog();
						data = JsonUtils.getDetail(OrderDetailActivity.this,
								json, OrderInfoData.class);
						if (data != null) {
							setData();
							// taskid is stored before the three queries below, because each one
							// reads it when it builds its parameters.
							taskid=data.getTaskForm().getId();
							findVoiceFile();
							findVenderFile();
							findManifestFile();
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	/**
	 * Creates, starts and wires up a player for one audio URL, then starts the icon animation.
	 * MediaPlayer.create prepares the source before it returns, so a null result means nothing
	 * could be played and the method does nothing more.
	 */
	private void playAudio(String path) {
		LogUtils.e("音频路径", path);
		player = MediaPlayer.create(this, Uri.parse(path));
		// create returns null when the source cannot be prepared
		if (player == null) {
			return;
		}
		try {
			player.start();
			voiceAnimation.start();
			// When playback finishes, the animation stops and the player is released and set to
			// null, so the next tap reloads the clip from the start.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					voiceAnimation.stop();
					if (player != null) {
						player.stop();
						player.release();
						player = null;
					}
				}
			});
			// Releases the player and stops the animation on error. Returning false makes
			// MediaPlayer also call the completion listener, which then finds player null and only
			// stops the animation.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (player != null) {
						player.stop();
						player.release();
						player = null;
					}
					if (voiceAnimation != null) {
						voiceAnimation.stop();
					}

					return false;
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases any loaded clip when the screen is destroyed, so the native player does not outlive
	 * the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
