/*
 * Stand-in for the chat UI kit's EaseUI: kit setup, the notifier, and which kit activities are in
 * the foreground.
 */
package com.easemob.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide UI kit controller.
 */
public class EaseUI {

	private static final EaseUI instance = new EaseUI();

	private final EaseNotifier notifier = new EaseNotifier();
	private final List<Activity> resumedActivities = new ArrayList<Activity>();

	public static EaseUI getInstance() {
		return instance;
	}

	/**
	 * Hands the application context to the chat manager; may be called again.
	 *
	 * @return true once initialised
	 */
	public boolean init(Context context) {
		EMChatManager.getInstance().init(context);
		return true;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/**
	 * Whether a kit activity (EaseBaseActivity) is resumed.
	 */
	public synchronized boolean hasForegroundActivies() {
		return !resumedActivities.isEmpty();
	}

	/** Called by EaseBaseActivity.onResume. */
	public synchronized void pushActivity(Activity activity) {
		if (!resumedActivities.contains(activity)) {
			resumedActivities.add(activity);
		}
	}

	/** Called by EaseBaseActivity.onPause. */
	public synchronized void popActivity(Activity activity) {
		resumedActivities.remove(activity);
	}
}
