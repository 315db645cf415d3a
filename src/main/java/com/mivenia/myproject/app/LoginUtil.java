/*
 * Keeps the signed-in user in a static field, loaded lazily from UsersDatabaseHelper on first
 * access. login stores the user, marks it current and inserts it in the database. logout marks it
 * not current and writes it back, but leaves the cached object in place. loggedIn is true only
 * while the cached user's current flag is set.
 */
package com.mivenia.myproject.app;

import android.content.Context;
import android.content.Intent;

import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.LoginActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.datastructure.UsersDatabaseHelper;

public class LoginUtil {

	public static void initialise() {
		UsersDatabaseHelper.instance();
	}

	private static User currentUser = null;

	/**
	 * Dropping the cache makes the next CurrentUser reload from the database.
	 */
	public static void reset() {
		currentUser = null;
	}

	public static void sync() {
		if (currentUser != null) {
			currentUser.sync();
		}
	}

	public static User CurrentUser() {
		if (currentUser == null) {
			currentUser = UsersDatabaseHelper.instance().currentUser();
		}
		return currentUser;
	}

	/**
	 * Both TransferUser overloads ignore their arguments. They return the cached field without
	 * loading from the database.
	 */
	public static User TransferUser(String pImageSmall, String index) {
		return currentUser;
	}

	public static boolean loggedIn() {
		// CurrentUser loads the field first, so the second test reads the user just loaded.
		return CurrentUser() != null && currentUser.info.isCurrent();
	}

	public static User TransferUser(String index) {
		if (currentUser != null) {
			return currentUser;
		} else {
			return null;
		}
	}

	public static void updateUserInfo() {
		// Writes the cached field, which is null if no user was loaded or logged in.
		UsersDatabaseHelper.instance().update(currentUser);
	}

	public static void updateUserIntroduction(String userID, String newIntroduction) {
		UsersDatabaseHelper.instance().updateIntroduction(userID, newIntroduction);
	}

	public static void updateUserGender(String userID, int gender) {
		UsersDatabaseHelper.instance().updateGender(userID, gender);
	}

	public static void updateUserUniversity(String userID, String university) {
		UsersDatabaseHelper.instance().updateUniversity(userID, university);

	}

	public static void logoutCurrent() {

	}

	/**
	 * The name only has to be non-empty. Unlike logout(), this also turns push off.
	 */
	public static void logout(String userName) {
		if (StringUtil.isNotEmpty(userName)) {
			if (currentUser != null) {
				currentUser.info.setCurrent(false);
				updateUserInfo();
				AppUtil.enablePush(false, AppUtil.ApplicationContext());
			}
		}
	}

	public static void logout() {
		if (currentUser != null) {
			currentUser.info.setCurrent(false);
			updateUserInfo();
		}
	}

	public static void login(User user) {
		LoginUtil.currentUser = user;
		user.info.setCurrent(true);
		UsersDatabaseHelper.instance().insert(user, true);
	}

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Tells LoginActivity which of its interfaces to show.
		intent.putExtra(LoginActivity.keyInterface, LoginActivity.INTERFACE_LOGIN);
		context.startActivity(intent);
	}
}
