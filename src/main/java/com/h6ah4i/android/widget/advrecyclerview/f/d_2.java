package com.h6ah4i.android.widget.advrecyclerview.f;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.a.g_2;
import com.h6ah4i.android.widget.advrecyclerview.a.h_2;

/**
 * Utility class.
 */
public class d_2 {
    /**
     * Each method calls the position-aware overload when the adapter implements it; otherwise it
     * falls back to the plain adapter call, and position is not used.
     */
    public static boolean a(RecyclerView.g_2 adapter, RecyclerView.c0 holder, int position) {
        if (adapter instanceof g_2) {
            return ((g_2) adapter).b(holder, position);
        }
        return adapter.a(holder);
    }

    public static void b(RecyclerView.g_2 adapter, RecyclerView.c0 holder, int position) {
        if (adapter instanceof g_2) {
            ((g_2) adapter).a(holder, position);
        } else {
            adapter.b(holder);
        }
    }

    public static void c(RecyclerView.g_2 adapter, RecyclerView.c0 holder, int position) {
        if (adapter instanceof g_2) {
            ((g_2) adapter).c(holder, position);
        } else {
            adapter.c(holder);
        }
    }

    /**
     * Unlike the three above, this one checks for h_2, not g_2.
     */
    public static void d(RecyclerView.g_2 adapter, RecyclerView.c0 holder, int position) {
        if (adapter instanceof h_2) {
            ((h_2) adapter).d(holder, position);
        } else {
            adapter.d(holder);
        }
    }
}
