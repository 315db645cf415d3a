/*
 * Each sendRequest takes the next id from a shared counter, queues perform on a worker thread and
 * returns that id at once. perform POSTs the content and turns transport failures, non-2xx
 * statuses, empty or non-object bodies and nonzero errorcode values into errors. Otherwise it
 * parses the body through ResponseParser by tag and, when isCache is set and a key is given, saves
 * the body to the data file for that key. Both outcomes reach the main thread through one Handler,
 * where an id found in the cancelled set is removed and its callback skipped.
 */
package com.mivenia.http.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The HTTP client: POSTs the JSON content on a worker thread and reports the reply on the main
 * thread. A reply is a JSON object {errorcode, errormsg, ...}; errorcode 0 means success.
 */
public class HttpConnect implements IHttpInterface {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Milliseconds, applied separately to connecting and to each read of the reply.
	 */
	private static final int TIMEOUT = 15000;
	/** Response code reported when the server cannot be reached or its reply is unusable. */
	private static final int ERROR_NETWORK = -1;
	private static final String MSG_NETWORK = "网络连接失败，请检查网络";
	private static final String MSG_BAD_REPLY = "服务器返回的数据无效";

	/**
	 * incrementAndGet makes the first id 1; after Integer.MAX_VALUE requests the counter wraps to
	 * negative ids.
	 */
	private final AtomicInteger mLastId = new AtomicInteger();
	/**
	 * Ids whose callbacks are to be dropped; synchronized because ids may be added from any thread
	 * and are removed on the main thread.
	 */
	private final Set<Integer> mCancelled = Collections.synchronizedSet(new HashSet<Integer>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Starts a thread for each concurrent request and reuses idle ones; daemon threads do not hold
	 * the process open.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "http-request");
			thread.setDaemon(true);
			return thread;
		}
	});

	@Override
	public int sendRequest(String url, int tag, String content, INetListener listener) {
		return sendRequest(url, tag, content, listener, false, null);
	}

	@Override
	public int sendRequest(final String url, final int tag, final String content,
			final INetListener listener, final boolean isCache, final String key) {
		// The id exists before the work is queued, so a caller can cancel even before the worker
		// starts.
		final int requestId = mLastId.incrementAndGet();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				perform(url, tag, content, listener, isCache, key, requestId);
			}
		});
		return requestId;
	}

	@Override
	public void cancelRequestById(int requestId) {
		// Only the callback is suppressed: the request still runs, and a good reply is still
		// cached when isCache is set.
		mCancelled.add(requestId);
	}

	/**
	 * Runs on a worker thread: posts, checks the reply, parses it and queues the callback.
	 */
	private void perform(String url, int tag, String content, INetListener listener,
			boolean isCache, String key, int requestId) {
		String body;
		try {
			body = post(url, content);
		} catch (HttpStatusException e) {
			// This catch must come before the IOException one because HttpStatusException is a
			// subclass; a 404 reports code 404 with the message "HTTP 404".
			postError(listener, tag, requestId, e.status, "HTTP " + e.status);
			return;
		} catch (IOException e) {
			postError(listener, tag, requestId, ERROR_NETWORK, MSG_NETWORK);
			return;
		}

		if (body.trim().length() == 0) {
			postError(listener, tag, requestId, ERROR_NETWORK, MSG_BAD_REPLY);
			return;
		}
		BaseResult result;
		try {
			JsonElement reply = JsonParser.parseString(body);
			if (!reply.isJsonObject()) {
				postError(listener, tag, requestId, ERROR_NETWORK, MSG_BAD_REPLY);
				return;
			}
			JsonObject envelope = reply.getAsJsonObject();
			// A missing errorcode counts as success. For {"errorcode":3,"errormsg":"x"} the
			// listener gets code 3 and "x"; a null or absent errormsg gives "", and an errorcode
			// that is not a number throws into the catch below.
			int errorCode = envelope.has("errorcode") ? envelope.get("errorcode").getAsInt() : 0;
			if (errorCode != 0) {
				String errorMsg = envelope.has("errormsg") && !envelope.get("errormsg").isJsonNull()
						? envelope.get("errormsg").getAsString() : "";
				postError(listener, tag, requestId, errorCode, errorMsg);
				return;
			}
			result = ResponseParser.parseResponse(tag, body);
		} catch (RuntimeException e) {
			// Gson reports a malformed body with unchecked exceptions, and so do the list parsers.
			postError(listener, tag, requestId, ERROR_NETWORK, MSG_BAD_REPLY);
			return;
		}

		// Saved only after parsing has succeeded and before the callback is queued, so the file
		// holds a body that parsed.
		if (isCache && key != null) {
			MFileUtil.saveData(body, key);
		}
		result.setTag(String.valueOf(tag));
		postResult(listener, tag, result, requestId);
	}

	/**
	 * Posts content as JSON and returns the reply body.
	 */
	private String post(String url, String content) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			byte[] data = content.getBytes(UTF8);
			// Sets Content-Length from the byte count, not the char count, and streams the body
			// without buffering it.
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			// For example, a 500 throws HttpStatusException(500), and the error body is never
			// read.
			if (status < 200 || status >= 300) {
				throw new HttpStatusException(status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			return new String(buffer.toByteArray(), UTF8);
		} finally {
			connection.disconnect();
		}
	}

	private void postResult(final INetListener listener, final int tag,
			final BaseResult result, final int requestId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// remove both tests and clears the mark in one step, so a cancelled request's
				// single delivery is skipped and its id leaves the set.
				if (!mCancelled.remove(requestId)) {
					listener.onNetResponse(tag, result, requestId);
				}
			}
		});
	}

	private void postError(final INetListener listener, final int tag, final int requestId,
			final int code, final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mCancelled.remove(requestId)) {
					listener.onNetResponseErr(tag, requestId, code, message);
				}
			}
		});
	}

	/** A reply with a status outside 2xx. */
	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
