package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The common screen header (header_left, header_title, header_right and header_right_checkbox).
 */
public class MHeaderView extends RelativeLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public MHeaderView(Context context) {
        // Made in code, the view has no attributes, so no layout params are set here.
        super(context);
    }

    public MHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // BaseActivity inflates the header without a parent and adds it without layout params, so
        // the size the header layout declares is kept here; a parent that inflates it replaces it.
        if (attrs != null && attrs.getAttributeValue(ANDROID_NS, "layout_width") != null
                && attrs.getAttributeValue(ANDROID_NS, "layout_height") != null) {
            // This LayoutParams constructor reads layout_width and layout_height and throws if
            // either is missing, hence the check on both.
            setLayoutParams(new ViewGroup.LayoutParams(context, attrs));
        }
    }
}
