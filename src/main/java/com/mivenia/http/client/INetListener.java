package com.mivenia.http.client;

import com.mivenia.http.response.base.BaseResult;

/**
 * Receives the outcome of the requests sent through IHttpInterface, on the main thread.
 */
public interface INetListener {

	/**
	 * The states of a download. The client performs no downloads, so none is defined.
	 */
	enum DownLoadStatus {
	}

	/**
	 * A good reply, parsed for its response id (tag) and tagged with it.
	 */
	void onNetResponse(int tag, BaseResult baseResult, int requestID);

	/**
	 * An error reply (its errorcode and errormsg), or a transport failure or unusable body.
	 */
	void onNetResponseErr(int tag, int requestID, int responseCode, String responseContent);

	/**
	 * HttpConnect never calls this or onDownLoadProgressCurSize, yet every listener must implement
	 * both. DownLoadStatus has no constants to pass.
	 */
	void onDownLoadStatus(DownLoadStatus status, int requestId);

	void onDownLoadProgressCurSize(long curSize, long allSize, int requestId);
}
