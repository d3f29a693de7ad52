package com.h6ah4i.android.widget.advrecyclerview.c;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws the nine-patch behind each qualifying child, grown by the drawable's
 * padding so the shadow reaches past every edge of the child.
 */
public class a_2 extends RecyclerView.n {
    private final NinePatchDrawable a;
    private final Rect b = new Rect();
    private final boolean c;

    public a_2(NinePatchDrawable shadowDrawable) {
        this(shadowDrawable, true);
    }

    public a_2(NinePatchDrawable shadowDrawable, boolean drawTransparent) {
        a = shadowDrawable;

        // The padding is read once into b; padding changes on the drawable after construction do
        // not move the shadow.
        a.getPadding(b);

        c = drawTransparent;
    }

    /**
     * A child gets a shadow only when it is VISIBLE, has alpha exactly 1.0 and has a background.
     * With c false, a ColorDrawable background with alpha 0 also excludes it.
     */
    private boolean c(View view) {
        // check visibility
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        // check alpha
        if (view.getAlpha() != 1.0f) {
            return false;
        }

        // check background
        Drawable d = view.getBackground();
        if (d == null) {
            return false;
        }

        if (!c) {
            if (d instanceof ColorDrawable) {
                if (((ColorDrawable) d).getAlpha() == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.z state) {
        // Reserves no extra space, so the shadow overlaps neighbouring items instead of spacing
        // them apart.
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.z state) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; ++i) {
            final View childView = parent.getChildAt(i);
            if (!c(childView)) {
                continue;
            }

            // Rounds by adding 0.5 and truncating toward zero: 2.6 gives 3, but -2.6 gives -2.
            final int offsetX = (int) (childView.getTranslationX() + 0.5f);
            final int offsetY = (int) (childView.getTranslationY() + 0.5f);

            // Example: child left 100 and padding left 8 put the shadow's left edge at 92.
            int left = childView.getLeft() - b.left;
            int right = childView.getRight() + b.right;
            int top = childView.getTop() - b.top;
            int bottom = childView.getBottom() + b.bottom;

            a.setBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
            a.draw(canvas);
        }
    }
}
