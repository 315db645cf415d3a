package com.mivenia.myproject.ui.imagepick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the images stored on the device through the media store.
 */
public class Util {
    private Context context;

    public Util(Context context) {
        this.context = context;
    }

    /**
     * Every readable image file on the device, newest first, as one traversal whose content is
     * the absolute file paths. Only images the app may read are found.
     */
    public FileTraversal LocalAllFileList() {
        FileTraversal traversal = new FileTraversal();
        // Name shown for the all-images entry.
        traversal.filename = "全部图片";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The resolver may return null; the traversal is then empty.
        if (cursor == null) {
            return traversal;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column asked for.
                String path = cursor.getString(0);
                // The paths are uploaded as they are, so only files that can be read are kept.
                if (path != null && new File(path).canRead()) {
                    traversal.filecontent.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        return traversal;
    }
}
