package com.h6ah4i.android.widget.advrecyclerview.f;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter for expandable items. The flat-list adapter methods are not used.
 */
public abstract class a_2<GVH extends RecyclerView.c0, CVH extends RecyclerView.c0> extends RecyclerView.g_2<RecyclerView.c0> implements com.h6ah4i.android.widget.advrecyclerview.expandable.b_2<GVH,CVH> {

    /**
     * Throws so any call through the flat-list creation path fails immediately instead of yielding
     * no holder.
     */
    @Override
    public final RecyclerView.c0 d(ViewGroup parent, int viewType) { throw new IllegalStateException("This method should not be called"); }

    /**
     * Flat-list binding does nothing here.
     */
    @Override
    public final void f(RecyclerView.c0 holder, int position) { }

    @Override
    public final int g(int groupPosition) {
        return 0;
    }

    @Override
    public final int b() {
        return 0;
    }

    @Override
    public int a(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int c(int groupPosition) {
        return 0;
    }

    @Override
    public final long f(int groupPosition) {
        return -1L;
    }

    @Override
    public boolean e(int groupPosition) {
        return false;
    }

    /**
     * The payload overloads drop the payloads and call the plain overloads, so a subclass
     * overriding only those still gets every bind.
     */
    @Override
    public void a(GVH holder, int groupPosition, int viewType, List<Object> payloads) {
        a(holder, groupPosition, viewType);
    }

    @Override
    public void a(CVH holder, int groupPosition, int childPosition, int viewType, List<Object> payloads) {
        a(holder, groupPosition, childPosition, viewType);
    }

    /**
     * The names cross: a(..., payload) calls b(groupPosition, expand) and b(..., payload) calls
     * a(groupPosition, expand). The defaults return true.
     */
    @Override
    public boolean a(int groupPosition, boolean expand, Object payload) {
        return b(groupPosition, expand);
    }

    public boolean b(int groupPosition, boolean expand) {
        return true;
    }

    @Override
    public boolean b(int groupPosition, boolean expand, Object payload) {
        return a(groupPosition, expand);
    }

    public boolean a(int groupPosition, boolean expand) {
        return true;
    }
}
