/*
 * Deletes pictures one at a time from a shared queue of paths. put adds paths and starts
 * processing. processOneImage takes one path, removes it from the local picture database and the
 * queue, then sends a server delete and keeps the request id so no second request starts
 * meanwhile. The success and error callbacks clear that id, notify the static listener set and
 * start the next path. After an error with paths still queued, a message to mHandler calls
 * processOneImage again 300 ms later on the main thread.
 */
package com.mivenia.myproject.app;

import android.os.Handler;
import android.os.Message;

import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.User;

import java.util.HashSet;

public class ImageDeleter implements NetUtil.IRequestListener {

	/**
	 * A set, so a path queued twice is deleted once. Paths are taken in set iteration order, not
	 * insertion order.
	 */
	private HashSet<String> mQueue = null;
	private static ImageDeleter deleter = null;

	/**
	 * -1 means idle. The guard treats any positive value as a request in flight.
	 */
	private int mRequestID = -1;

	private static HashSet<OnImageDeletionListener> listeners = new HashSet<>();

	/**
	 * Bound to the main looper, so delayed retries run on the main thread.
	 */
	private Handler mHandler = new Handler(AppUtil.Application().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			MLog.Info(MIdentification.DEBUG, "deletion", "PREPARE for next image deletion.");
			processOneImage();
		}
	};

	public static interface OnImageDeletionListener {
		public void onImageDeletionFailed();

		public void onImagePredeletion();

		public void onImageDeletionComplete();
	}

	private ImageDeleter() {
	}

	public static ImageDeleter instance() {
		if (deleter == null) {
			deleter = new ImageDeleter();
		}
		return deleter;
	}

	public void put(String... paths) {
		if (mQueue == null) {
			mQueue = new HashSet<>();
		}
		// The lock covers only insertion; processOneImage reads and removes without it.
		synchronized (mQueue) {
			for (String path : paths) {
				mQueue.add(path);
			}
		}
		processOneImage();
	}

	public void processOneImage() {
		if (mRequestID > 0) {
			return;
		}
		if (mQueue == null || mQueue.size() <= 0) {
			return;
		}
		
		MLog.Info(MIdentification.DEBUG, "deletion", "----------------------------------------------");
		MLog.Info(MIdentification.DEBUG, "deletion", "QUEUE's size >> ", mQueue.size(), " | request id: ", mRequestID);
		User user = LoginUtil.CurrentUser();
		// Takes whichever element the set yields first.
		String imagePath = (String) mQueue.toArray()[0];
		// The local record is removed before the server request is sent, whatever that request's
		// outcome. This needs a logged-in user from LoginUtil.
		PicturesDatabaseHelper.instance().removePicture(imagePath, user.info.getUserID());
		mQueue.remove(imagePath);
		MLog.Info(MIdentification.DEBUG, "deletion", "DELETing image <id:", imagePath, ">");
		mRequestID = NetUtil.getInstance().requestDeleteImageInfo(imagePath, this);
		
		// Listeners hear of the deletion after the request has been sent.
		applyToPredeletion();
	}

	@Override
	public void onRequestSuccess(BaseResult baseResult) {
		// The tag string is parsed to an Integer; responses for other tags are ignored.
		if (Integer.valueOf(baseResult.getTag()) == NetConstants.TAG_DELETE_IMAGE_INFO) {
			mRequestID = -1;
			MLog.Info(MIdentification.DEBUG, "deletion", "COMPLETION of deletion with left >> ", mQueue.size());
			applyToListeners();
			// The id is cleared first, so this call can start the next queued path.
			processOneImage();
			if (mQueue.size() == 0) {
				MToast.display("图片删除完成");
			}
		}
	}

	@Override
	public void onRequestError(int tag, int requestID, int errorCode, String errorMsg) {
		if (tag == NetConstants.TAG_DELETE_IMAGE_INFO) {
			mRequestID = -1;
			applyToErrors();
			processOneImage();
			MLog.Info(MIdentification.DEBUG, "deletion", "ERROR of deletion with left >> ", mQueue.size());
			if (mQueue.size() == 0) {
				MToast.display("图片删除失败");
			} else {
				// processOneImage already ran, so if it started a request, this delayed call
				// returns at its guard unless that request has finished by then.
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	private static void applyToListeners() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageDeletionListener listener : listeners) {
					listener.onImageDeletionComplete();
				}
			}
		}
	}

	private static void applyToPredeletion() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageDeletionListener listener : listeners) {
					listener.onImagePredeletion();
				}
			}
		}
	}

	private static void applyToErrors() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageDeletionListener listener : listeners) {
					listener.onImageDeletionFailed();
				}
			}
		}
	}

	/**
	 * The set keeps one entry even when the same listener registers twice.
	 */
	public void registerListener(OnImageDeletionListener listener) {
		if (listeners != null && listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterListener(OnImageDeletionListener listener) {
		if (listeners != null && listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
}
