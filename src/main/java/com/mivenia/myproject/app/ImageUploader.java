/*
 * Uploads pictures one at a time. put wraps each path with its type into a queued Value and starts
 * processing. processOneImage takes one Value, encodes the file as Base64 and picks a description
 * from the type. It tells listeners, then sends a create request whose id blocks further uploads
 * until a callback clears it. On success the server's reply is stored in the local picture
 * database and passed to listeners before the next upload starts. When the queue is found empty,
 * listeners get onImagePostuploaded.
 */
package com.mivenia.myproject.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateTeacherPictureInfoByPictureIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;

import java.util.HashSet;

public class ImageUploader implements NetUtil.IRequestListener {
	/**
	 * Has no equals or hashCode of its own, so putting the same path twice queues two separate
	 * uploads.
	 */
	public class Value {
		public int type;
		public String path;
	}

	private HashSet<Value> mQueue = null;
	private static ImageUploader uploader = null;
	/**
	 * Indexed by picture type through the formula in processOneImage.
	 */
	private final String[] descriptions = { "身份证照片", "学生证件照片", "学历证件照片",
			"荣誉证书", "个人生活照片" };

	private Handler mHandler = new Handler(AppUtil.Application().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			MLog.Info(MIdentification.DEBUG, "lsh", "PREPARE for next image upload.");
			processOneImage();
		}
	};
	
	public static interface OnImageUploadListener {
		public void onImageUploadFailed();

		public void onImagePreuploading(int imageType, String imagePath);
		
		public void onImageUploadComplete(TeacherPictureInfo pictureInfo);
		
        public void onImagePostuploaded();
	}

	/**
	 * -1 means idle; a positive id means an upload is in flight.
	 */
	private int mRequestID = -1;

	/**
	 * Instance field, unlike the deleter's static set, though only the single instance exists.
	 */
	private HashSet<OnImageUploadListener> listeners = new HashSet<>();

	private ImageUploader() {
	}

	public static ImageUploader instance() {
		if (uploader == null) {
			uploader = new ImageUploader();
		}
		return uploader;
	}

	public void put(int type, String... paths) {
		if (mQueue == null) {
			mQueue = new HashSet<>();
		}
		synchronized (mQueue) {
			Value value = null;
			for (String path : paths) {
				value = new Value();
				value.path = path;
				value.type = type;
				mQueue.add(value);
			}
		}
		MLog.Info(MIdentification.DEBUG, "lsh", "INSERT >> ", paths, " and QUEUE's size >> ", mQueue.size());
		processOneImage();
	}

	public void processOneImage() {
		if (mRequestID > 0) {
			return;
		}
		// This runs on every call that finds nothing queued, including the one after the last
		// upload finishes, so onImagePostuploaded can fire more than once.
		if (mQueue == null || mQueue.size() <= 0) {
			applyToPostuploaded();
			return;
		}

		MLog.Info(MIdentification.DEBUG, "lsh", "----------------------------------------------");
		MLog.Info(MIdentification.DEBUG, "lsh", "QUEUE's size >> ", mQueue.size(), " | request id: ", mRequestID);
		Value value = (Value) mQueue.toArray()[0];
		mQueue.remove(value);
		// Returns an empty string for a missing or undecodable file, and that string is still
		// sent.
		String base64 = ImageUtil.getBase64FromFile(value.path, Bitmap.CompressFormat.JPEG);
		// Type 1 gives (0+100)%5=0, the first entry. Type 5 gives 104%5=4, the last. Type 6 wraps
		// to 0, and type 0 gives 99%5=4. The +100 keeps the index non-negative for types down to
		// -99.
		String description = descriptions[(value.type - 1 + 100) % descriptions.length];
		MLog.Info(MIdentification.DEBUG, "lsh", "UPLOAD image <type:", value.type, ", des:", description, ", path:", value.path, ">");
		// Listeners are told before the request is sent.
		applyToPreuploadings(value);
		mRequestID = NetUtil.getInstance().requestCreateImageInfo(value.type, description, base64, "jpeg", this);
	}

	@Override
	public void onRequestSuccess(BaseResult baseResult) {
		if (Integer.valueOf(baseResult.getTag()) == NetConstants.TAG_CREATE_IMAGE_INFO) {
			mRequestID = -1;
			MLog.Info(MIdentification.DEBUG, "lsh", "COMPLETION of upload with left >> ", mQueue.size());
			// Copies the response field by field into a TeacherPictureInfo, stores it locally,
			// then hands the same object to listeners.
			TCreateTeacherPictureInfoByPictureIDRes pictureInfo = (TCreateTeacherPictureInfoByPictureIDRes) baseResult.getResCommon();
			TeacherPictureInfo temp = new TeacherPictureInfo();
			temp.setCreateDate(pictureInfo.getCreateDate());
			temp.setPictureDesc(pictureInfo.getPictureDesc());
			temp.setPictureID(pictureInfo.getPictureID());
			temp.setPictureType(pictureInfo.getPictureType());
			temp.setPictureUrl(pictureInfo.getPictureUrl());
			temp.setTeacherID(pictureInfo.getTeacherID());
			temp.setUpdateDate(pictureInfo.getUpdateDate());
			PicturesDatabaseHelper.instance().insertPicture(temp);
			applyToListeners(temp);
			// The next upload starts before the check, so the toast appears only when no upload
			// was started, that is when no work is left.
			processOneImage();
			if (mRequestID <= 0) {
				MToast.display("图片上传完成");
			}
		}
	}

	@Override
	public void onRequestError(int tag, int requestID, int errorCode, String errorMsg) {
		if (tag == NetConstants.TAG_CREATE_IMAGE_INFO) {
			mRequestID = -1;
			applyToErrors();
			processOneImage();

			MLog.Info(MIdentification.DEBUG, "lsh", "ERROR of upload with left >> ", mQueue.size());

			if (mRequestID <= 0) {
				// Shows the same toast as success once no upload is left to run after a failure.
				MToast.display("图片上传完成");
			} else {
				// This branch runs only while a new upload is in flight, so the delayed call
				// returns at the guard unless that upload has finished by then.
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	private void applyToListeners(TeacherPictureInfo pictureInfo) {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageUploadListener listener : listeners) {
					listener.onImageUploadComplete(pictureInfo);
				}
			}
		}
	}
	
	private void applyToPreuploadings(Value value) {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageUploadListener listener : listeners) {
					listener.onImagePreuploading(value.type, value.path);
				}
			}
		}
	}
	
	private void applyToPostuploaded() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageUploadListener listener : listeners) {
					listener.onImagePostuploaded();
				}
			}
		}
	}

	private void applyToErrors() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				for (OnImageUploadListener listener : listeners) {
					listener.onImageUploadFailed();
				}
			}
		}
	}

	/**
	 * Listeners are kept in a set, so duplicates collapse.
	 */
	public void registerListener(OnImageUploadListener listener) {
		if (listeners != null && listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterListener(OnImageUploadListener listener) {
		if (listeners != null && listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
}
