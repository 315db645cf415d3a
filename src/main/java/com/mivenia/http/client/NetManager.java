/*
 * Creates one HttpConnect lazily on the first call; synchronized so that concurrent first calls
 * share a single instance.
 */
package com.mivenia.http.client;

/**
 * Hands out the HTTP client.
 */
public class NetManager {

	private static IHttpInterface mHttpConnect;

	public static synchronized IHttpInterface getHttpConnect() {
		if (mHttpConnect == null) {
			mHttpConnect = new HttpConnect();
		}
		return mHttpConnect;
	}
}
