/*
 * Plain data holder pairing a path, a checked flag and a bitmap.
 */
package com.mivenia.myproject.ui.imagepick;

import android.graphics.Bitmap;

public class ImageDisplayUnit {
    public String path;
    public boolean checked;
    public Bitmap bitmap;
}
