package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of every BaseActivity screen: a vertical LinearLayout holding the header first and the
 * screen's content below it.
 */
public class MContentView extends LinearLayout {

    public MContentView(Context context) {
        this(context, null);
    }

    /**
     * Vertical is set after the attributes are read, so an android:orientation in the layout is
     * overridden.
     */
    public MContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
