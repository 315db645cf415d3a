/*
 * Stand-in for the chat SDK's EMCallBack: the result callback of EMChatManager.login.
 */
package com.easemob;

/**
 * Receives the outcome of an asynchronous chat call.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
