package com.mivenia.http.client;

/**
 * Sends requests to the server. Every call returns at once with a new positive request id; the
 * listener is called later, on the main thread, with that id.
 */
public interface IHttpInterface {

	/**
	 * Posts content to url; tag is the response id handed back to the listener.
	 */
	int sendRequest(String url, int tag, String content, INetListener listener);

	/**
	 * As above; when isCache is set, a good reply body is also saved under key before delivery.
	 */
	int sendRequest(String url, int tag, String content, INetListener listener,
			boolean isCache, String key);

	/**
	 * Drops the callback of a request that has not been delivered yet.
	 */
	void cancelRequestById(int requestId);
}
