package com.mivenia.common.ui.base;

import android.view.View;

/**
 * Base of the view holders of list rows and screen sections. The holder puts itself in the tag of
 * its root view, so adapters can get it back from a recycled row with getTag().
 */
public abstract class BaseViewHolder {

	/**
	 * The view must not be null. A later holder built on the same view replaces this one in its
	 * tag.
	 */
	public BaseViewHolder(View view) {
		view.setTag(this);
	}

	/**
	 * Shows the given data in the held views.
	 */
	public abstract void update(Object data);
}
