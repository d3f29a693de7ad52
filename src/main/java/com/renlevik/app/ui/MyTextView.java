package com.renlevik.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }

    /**
     * Only stored here; callers set it through setDownTouchTime, since this class never sets it
     * itself.
     */
    private long downTouchTime;

    public long getDownTouchTime() {
        return downTouchTime;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getLayout is null until the text has been laid out, and then there is no ellipsis count
        // to read.
        if (getLayout() == null)
            return;


        int oldGravity = getGravity();

        if (getLayout().getEllipsisCount(0) == 0 && oldGravity != Gravity.RIGHT) {
            setGravity(Gravity.RIGHT);
        } else if (oldGravity != 0) {
            setGravity(0);
        }

    }

    public void setDownTouchTime(long downTouchTime) {
        this.downTouchTime = downTouchTime;
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = 21)
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
