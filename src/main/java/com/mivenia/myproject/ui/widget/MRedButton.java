package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The main action button of a form (submit, next, verification code); layouts give it the
 * RedButton style.
 */
public class MRedButton extends Button {

    public MRedButton(Context context) {
        super(context);
    }

    public MRedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As in the other constructors, nothing is set in code. The look comes from the style the
     * layout gives.
     */
    public MRedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
