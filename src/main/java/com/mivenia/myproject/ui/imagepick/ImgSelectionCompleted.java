/*
 * Callback invoked with a Bundle once an image selection is finished.
 */
package com.mivenia.myproject.ui.imagepick;

import android.os.Bundle;

public interface ImgSelectionCompleted {

	public void onSelectionCompleted(Bundle selectionBundle);
}
