/*
 * Multi-autocomplete text field that remembers a back key seen before the IME handles it.
 * consumeEscapePressed returns the flag and resets it, so each press is reported once.
 */
package com.renlevik.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MultiAutoCompleteTextView;

public class MyEditText extends MultiAutoCompleteTextView {
    private boolean escapePressed;

    public MyEditText(Context context) {
        super(context);
    }

    public void markEscapePressed() {
        escapePressed = true;
    }

    public boolean consumeEscapePressed() {
        boolean result = escapePressed;
        escapePressed = false;
        return result;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // onKeyPreIme can see both the down and the up event of one press, but the flag is only a
        // boolean, so the press still reads as a single one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //back button
            markEscapePressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
