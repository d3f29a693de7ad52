package com.h6ah4i.android.widget.advrecyclerview.f;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An abstract class of {@link RecyclerView.c0} suitable for expandable items.
 */
public abstract class b_2 extends RecyclerView.c0 implements com.h6ah4i.android.widget.advrecyclerview.expandable.e_2 {
    /**
     * Flags live in this separate object; a(int) and b() only forward to it.
     */
    private final com.h6ah4i.android.widget.advrecyclerview.expandable.d_2 u = new com.h6ah4i.android.widget.advrecyclerview.expandable.d_2();

    public b_2(View itemView) {
        super(itemView);
    }

    @Override
    public void a(int flags) {
        u.a(flags);
    }

    @Override
    public int b() {
        return u.a();
    }
}
