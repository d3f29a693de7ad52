package com.renlevik.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of the photo screen's details (user and message), shown over the photo.
 */
public class ShowHideLayout extends LinearLayout {

    public ShowHideLayout(Context context) {
        super(context);
    }

    public ShowHideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
