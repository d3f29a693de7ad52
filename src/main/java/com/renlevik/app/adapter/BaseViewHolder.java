package com.renlevik.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls the ViewHolder constructor with a null item view.
 */
abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder() {
        super(null);
    }
}
