package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field whose text can be shown in plain and masked again; the layout's input type sets
 * how it starts.
 */
public class MShowablePassword extends EditText {

    public MShowablePassword(Context context) {
        super(context);
    }

    public MShowablePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MShowablePassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Masks the text (true) or shows it (false); the cursor stays at the end.
     */
    public void hide(boolean hide) {
        // HideReturnsTransformationMethod only hides carriage returns, so with it every typed
        // character shows.
        setTransformationMethod(hide ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        // length() is the end of the text, so the cursor lands after the last character whichever
        // way the field was switched.
        setSelection(length());
    }
}
