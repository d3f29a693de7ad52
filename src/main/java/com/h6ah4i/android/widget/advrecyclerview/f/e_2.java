package com.h6ah4i.android.widget.advrecyclerview.f;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.a.f_2;
import com.h6ah4i.android.widget.advrecyclerview.a.h_2;

/**
 * Utility class.
 */
public class e_2 {
    /**
     * Walks inward through e_2 wrappers via f() until an adapter of clazz is found. Returns null
     * on a null adapter or on one that neither matches nor is an e_2.
     */
    public static <T> T a(RecyclerView.g_2 adapter, Class<T> clazz) {
        while (true) {
            if (adapter == null) {
                return null;
            }

            if (clazz.isInstance(adapter)) {
                return clazz.cast(adapter);
            }

            if (adapter instanceof com.h6ah4i.android.widget.advrecyclerview.a.e_2) {
                com.h6ah4i.android.widget.advrecyclerview.a.e_2 swrap = (com.h6ah4i.android.widget.advrecyclerview.a.e_2) adapter;
                adapter = swrap.f();
            } else {
                return null;
            }
        }
    }

    /**
     * Finds the position of given target adapter.
     *
     * @param adapter       The source adapter.
     * @param targetAdapter The target adapter which want to find.
     * @param position      The position in the source adapter.
     * @return The position of target adapter.
     */
    public static int a(RecyclerView.g_2 adapter, RecyclerView.g_2 targetAdapter, int position) {
        // Same lookup with no payload filter and no callback.
        return a(adapter, targetAdapter, null, position, null);
    }

    /**
     * @param adapter       The source adapter.
     * @param targetAdapter The target adapter which want to find.
     * @param payload       (optional) target payload object which want to find.
     *                      Speciying {@code null} means accepts all returned positions from wrapper adapters.
     * @param position      The position in the source adapter.
     * @param callback      (optional) callback used for traversing wrapper adapters.
     */
    public static int a(RecyclerView.g_2 adapter, RecyclerView.g_2 targetAdapter, Object payload, int position, com.h6ah4i.android.widget.advrecyclerview.a.a_2 callback) {
        f_2 traversal = new f_2();

        if (callback != null) {
            callback.a();
            throw null;
        }

        if (adapter == null) {
            return -1;
        }

        if (callback != null) {
            callback.a(new com.h6ah4i.android.widget.advrecyclerview.a.b_2(adapter, null));
            throw null;
        }

        // Keeps the payload from the most recent unwrapping step for the payload check below.
        Object lastPayload = null;

        // Steps one wrapper inward per pass. It stops on position -1, on reaching the target, or
        // at an adapter that is not an h_2.
        while (position != -1 && adapter != targetAdapter) {
            if (!(adapter instanceof h_2)) {
                if (targetAdapter != null) {
                    // requested to find a specific adapter but the supplied
                    // adapter didn't match with the adapter in the wrapped hierarchy.
                    // - we can't use the position value -
                    position = -1;
                }
                break;
            }

            h_2 swrap = (h_2) adapter;

            traversal.a();
            swrap.a(traversal, position);

            // Each step's output position is the input of the next step, so a -1 from any wrapper
            // ends the walk.
            position = traversal.c;
            lastPayload = traversal.b;

            if (traversal.b() && (callback != null)) {
                callback.a(traversal);
                throw null;
            }

            // A null inner adapter ends the walk. If a target was requested, the check below then
            // yields -1.
            adapter = traversal.a;
            if (adapter == null) {
                break;
            }
        }

        // Stopping short of the requested target makes the position meaningless, so it becomes -1.
        if (targetAdapter != null && adapter != targetAdapter) {
            position = -1;
        }

        // Payloads are compared by reference, not with equals().
        if ((payload != null) && (lastPayload != payload)) {
            // requested to find a specific position but the position doesn't match with the requested one
            // -- we can't use the position value --
            position = -1;
        }

        if ((position == -1) && (callback != null)) {
            callback.a();
            throw null;
        }

        return position;
    }
}
