package com.h6ah4i.android.widget.advrecyclerview.d;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Marker interface tied to a view-holder type; it declares no methods.
 */
public interface a_2<T extends RecyclerView.c0> {
}
