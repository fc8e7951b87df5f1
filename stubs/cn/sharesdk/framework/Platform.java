// Stand-in for ShareSDK's Platform: share() keeps the parameters and reports the share as done
// (onComplete with ACTION_SHARE) to the listener set at that time, on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Unlike ShareSDK, share() sends nothing to a platform app and never calls onError or onCancel;
 * onComplete always gets an empty map.
 */
public abstract class Platform {

	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private PlatformActionListener mListener;
	private ShareParams mLastShareParams;

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public ShareParams getLastShareParams() {
		return mLastShareParams;
	}

	public void share(ShareParams params) {
		mLastShareParams = params;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener listener = mListener;
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE,
							new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {

		private String mTitle;
		private String mText;
		private Bitmap mImageData;
		private String mTitleUrl;
		private String mUrl;

		public void setTitle(String title) {
			mTitle = title;
		}

		public String getTitle() {
			return mTitle;
		}

		public void setText(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}

		public void setImageData(Bitmap imageData) {
			mImageData = imageData;
		}

		public Bitmap getImageData() {
			return mImageData;
		}

		public void setTitleUrl(String titleUrl) {
			mTitleUrl = titleUrl;
		}

		public String getTitleUrl() {
			return mTitleUrl;
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}

		/**
		 * This and setSiteUrl drop their argument in this stub, while ShareSDK's ShareParams keeps
		 * both values.
		 */
		public void setShareType(int shareType) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
