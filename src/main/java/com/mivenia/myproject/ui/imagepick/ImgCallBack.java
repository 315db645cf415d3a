/*
 * Callback that receives a bitmap along with the ImageView it is meant for.
 */
package com.mivenia.myproject.ui.imagepick;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
    public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
