/*
 * Launches the camera to take a photo into a new timestamped JPEG in the image cache folder,
 * remembers that path, and later hands it with the type to ImageUploader. getImageFromCamera must
 * run first, otherwise getPicturePath returns null and uploadPicture queues a null path.
 */
package com.mivenia.myproject.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mivenia.common.utils.MToast;

import java.io.File;

public class CapturePictureUtil {
    /**
     * The calling Activity's onActivityResult must match this request code to recognise the camera
     * result.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 1000;
    private String capturePath=null;
    private Activity activity = null;
    /**
     * The type is passed unchanged to ImageUploader as the upload category.
     */
    private int type;
    public CapturePictureUtil(Activity activity,int type) {
        this.activity = activity;
        this.type=type;
    }

    public String getPicturePath(){
    	return capturePath;
    }
    public void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String picturesPath = AppUtil.getImageCachePath();
            File file = new File(picturesPath);
            if(!file.exists())
                file.mkdirs();
            // The file name is the current time in milliseconds, e.g. <cache>/images/<millis>.jpg.
            // capturePath is overwritten on every capture, so only the latest photo can be
            // uploaded.
            capturePath = AppUtil.getImageCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(capturePath)));
            // A value of 1 requests high quality.
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        }
        else{
        	MToast.display("请确认已经插入SD卡");
        }
    }
    public void uploadPicture(){
    	ImageUploader.instance().put(type, capturePath);
    }
}
