/*
 * Wraps ShareSDK to share a link with title, description and the app logo to QQ, WeChat, QZone and
 * WechatMoments. The constructor initializes the SDK, which must happen before any platform
 * lookup. Each share method gets a platform by name, fills a fresh Wechat.ShareParams stored in
 * the shared field, attaches a listener that shows toasts through the stored context and calls
 * share. The QQ path toasts on success, failure and cancel, while the other three toast only on
 * failure and cancel.
 */
package com.sytaro.etiaoshi.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sytaro.etiaoshi.R;

import java.util.HashMap;

public class ThirdShareUtils {

	/**
	 * Replaced on every share call and handed to that call's platform; the listeners never read
	 * it.
	 */
	private Wechat.ShareParams wechat;
	private Context context;
	
	public ThirdShareUtils(Context context) {
		super();
		// Must run before the getPlatform calls in the share methods.
		ShareSDK.initSDK(context);
		this.context = context;
	}

	public void shareToQQ(String shareUrl,String shareTitle,String shareDescrible){
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// The QQ path also uses a Wechat.ShareParams object, setting titleUrl instead of url and
		// setting no share type.
		wechat = new Wechat.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareDescrible);
		// The logo bitmap is decoded from resources again on each call.
		wechat.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		wechat.setTitleUrl(shareUrl);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				// Callbacks can arrive after the calling activity has finished, so toasts use the
				// context held by this object.
				ADIWebUtils.showToast(context, "分享失败");
			}
			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				ADIWebUtils.showToast(context, "分享成功");
			}
			@Override
			public void onCancel(Platform platform, int arg1) {
				ADIWebUtils.showToast(context, "分享已取消");
			}
		});
		qq.share(wechat);
	}
	
	public void shareToWetChat(String shareUrl,String shareTitle,String shareDescrible){
		// This local shadows the field: wechat is the platform, this.wechat is the parameter
		// object.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		this.wechat = new Wechat.ShareParams();
		this.wechat.setTitle(shareTitle);
		this.wechat.setText(shareDescrible);
		this.wechat.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		this.wechat.setUrl(shareUrl);
		// Marks the share as a web page, so the url set above becomes the shared link.
		this.wechat.setShareType(Platform.SHARE_WEBPAGE);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ADIWebUtils.showToast(context, "亲，分享失败");
			}
			// Empty on purpose: a completed share shows nothing on this path.
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ADIWebUtils.showToast(context, "亲，分享已取消");
			}
		});
		wechat.share(this.wechat);
	}
	
	public void shareToQQZon(String shareUrl,String shareTitle,String shareDescrible){
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		this.wechat = new Wechat.ShareParams();
		this.wechat.setTitle(shareTitle);
		this.wechat.setText(shareDescrible);
		this.wechat.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		// Like QQ, QZone takes the link through titleUrl; unlike QQ, it also gets a web-page share
		// type and a site url.
		this.wechat.setTitleUrl(shareUrl);
		this.wechat.setShareType(Platform.SHARE_WEBPAGE);
		this.wechat.setSiteUrl("www.baidu.com");
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ADIWebUtils.showToast(context, "亲，分享失败");
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ADIWebUtils.showToast(context, "亲，分享已取消");
			}
		});
		qzone.share(this.wechat);
	}
	
	public void shareToFriends(String shareUrl,String shareTitle,String shareDescrible){
		// Posts to the WechatMoments platform; ThirdShareActivity calls this for its circle
		// button.
		Platform wechatFriends = ShareSDK.getPlatform(WechatMoments.NAME);
		this.wechat = new Wechat.ShareParams();
		this.wechat.setTitle(shareTitle);
		this.wechat.setText(shareDescrible);
		this.wechat.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		this.wechat.setUrl(shareUrl);
		this.wechat.setShareType(Platform.SHARE_WEBPAGE);
		// Same listener pattern as shareToWetChat: toasts only on error or cancel.
		wechatFriends.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ADIWebUtils.showToast(context, "亲，分享失败");
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ADIWebUtils.showToast(context, "亲，分享已取消");
			}
		});
		wechatFriends.share(this.wechat);
	}
	
}
