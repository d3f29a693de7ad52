/*
 * ViewPager whose swiping can be switched off through setPagingEnabled; it starts enabled. While
 * paging is disabled it neither intercepts nor handles touches, so child views still receive them.
 */
package com.renlevik.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            try {
                // An IllegalArgumentException from the base interception counts as not
                // intercepting, so the touch passes on to the children.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }

        }

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }


    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }

}
