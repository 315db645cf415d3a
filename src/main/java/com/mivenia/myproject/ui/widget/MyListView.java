package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's list (always android:id/list). It scrolls like any ListView, so the screens can load
 * the next page from onScroll when the end comes into view.
 */
public class MyListView extends ListView {

    /**
     * Nothing is added to ListView. All three constructors only pass their arguments on.
     */
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
