/*
 * Stand-in for the SMS verification SDK's SMSSDK: issues verification codes per phone number and
 * checks them, with no SMS gateway. The code that the phone would receive is logged, shown as a
 * Toast, and readable through readVerificationCode.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SMS verification; results go to every registered EventHandler.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	/** Country code and phone to the code last sent there. */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static Context appContext = null;

	/**
	 * Keeps the application context, used to show the sent code.
	 */
	public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
		// appKey, appSecret and warnOnReadContact are ignored here, unlike the real SDK, which
		// needs the key and secret.
		appContext = context.getApplicationContext();
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Sends a new 4-digit code to the phone (replacing an earlier one) and reports the event.
	 * Call it on the main thread.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (codes) {
			codes.put(country + " " + phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		if (appContext != null) {
			Toast.makeText(appContext, "验证码: " + code, Toast.LENGTH_LONG).show();
		}
		// Handlers run on the caller's thread before this returns; the real SDK reports later from
		// another thread.
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/**
	 * Checks the code against the one last sent to the phone; a match uses it up.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String key = country + " " + phone;
		boolean match;
		synchronized (codes) {
			match = code != null && code.equals(codes.get(key));
			if (match) {
				codes.remove(key);
			}
		}
		if (match) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":400,\"detail\":\"验证码错误\"}"));
		}
	}

	/**
	 * The code the phone received last and has not yet used, as shown on the phone; null if none.
	 */
	public static String readVerificationCode(String country, String phone) {
		synchronized (codes) {
			return codes.get(country + " " + phone);
		}
	}

	private static void report(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
