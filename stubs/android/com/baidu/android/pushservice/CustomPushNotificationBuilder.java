/*
 * Stand-in for the push SDK's CustomPushNotificationBuilder: how a push notification looks (layout,
 * view ids, flags, icons). PushManager.setNotificationBuilder keeps it.
 */
package com.baidu.android.pushservice;

/**
 * Notification look handed to PushManager.setNotificationBuilder.
 */
public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	/**
	 * Values are only stored here; unlike the push SDK, nothing builds a notification from them.
	 */
	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
