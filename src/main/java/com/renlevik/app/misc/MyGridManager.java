/*
 * Grid layout manager that always lays out right to left and can have vertical scrolling switched
 * off through a flag.
 */
package com.renlevik.app.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridManager extends GridLayoutManager {

    /**
     * Package-visible switch; when false, vertical scrolling is blocked even if the grid could
     * otherwise scroll.
     */
    boolean scrollEnabled = true;

    public MyGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public MyGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        return true;
    }

}
