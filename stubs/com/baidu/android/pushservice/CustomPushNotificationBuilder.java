// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: keeps the notification layout and settings
// it is given (nothing is shown, since no push arrives).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	private final int mLayoutId;
	private final int mIconId;
	private final int mTitleId;
	private final int mTextId;
	private int mNotificationFlags;
	private int mNotificationDefaults;
	private int mStatusbarIcon;
	private int mLayoutDrawable;
	private String mNotificationSound;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId,
			int textId) {
		mLayoutId = layoutId;
		mIconId = iconId;
		mTitleId = titleId;
		mTextId = textId;
	}

	public void setNotificationFlags(int flags) {
		mNotificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		mNotificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		mStatusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		mLayoutDrawable = drawable;
	}

	public void setNotificationSound(String sound) {
		mNotificationSound = sound;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public int getIconId() {
		return mIconId;
	}

	public int getTitleId() {
		return mTitleId;
	}

	public int getTextId() {
		return mTextId;
	}

	public int getNotificationFlags() {
		return mNotificationFlags;
	}

	public int getNotificationDefaults() {
		return mNotificationDefaults;
	}

	public int getStatusbarIcon() {
		return mStatusbarIcon;
	}

	public int getLayoutDrawable() {
		return mLayoutDrawable;
	}

	public String getNotificationSound() {
		return mNotificationSound;
	}
}
