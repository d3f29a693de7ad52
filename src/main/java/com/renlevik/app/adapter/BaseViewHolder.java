package com.renlevik.app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that binds its views with ButterKnife.
 */
abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder(View itemView) {
        super(itemView);
        butterknife.ButterKnife.bind(this, itemView);
    }
}
