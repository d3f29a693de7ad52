package com.h6ah4i.android.widget.advrecyclerview.f;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Utility class.
 */
public class c_2 {
    /**
     * Finds the ViewHolder whose view lies under the given coordinates.
     *
     * @param recyclerView A {@link RecyclerView) object.
     * @param x            The x coordinate.
     * @param y            The y coordinate.
     * @return The found ViewHolder.
     */
    public static RecyclerView.c0 a(RecyclerView recyclerView, float x, float y) {
        // Returns null when no child lies under the point.
        View child = recyclerView.a(x, y);
        return child != null ? recyclerView.g(child) : null;
    }

    // returns the position only when both position values of the holder agree
    public static int a(RecyclerView.c0 holder) {
        // Returns -1 when k() and h() differ; for example, 3 and 4 give -1.
        int position = holder.k();
        if (position == holder.h()) {
            return position;
        }
        return -1;
    }
}
