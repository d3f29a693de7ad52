/*
 * Base for list presenters: each subclass creates an EndlessAdapter, stores it in adapter and
 * registers itself as the adapter's load-more listener, using requestTag and requestId to label
 * its network requests.
 */
package com.renlevik.app.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.adapter.EndlessAdapter;

public abstract class BasePresenter<T extends Parcelable> implements EndlessAdapter.OnLoadMoreListener {
    String requestTag;
    int requestId;

    /**
     * Set by the subclass constructor, which must happen before onLoadFailed, getRecyclerView or
     * saveState is called.
     */
    EndlessAdapter<T, ?> adapter;


    public BasePresenter(String requestTag, int requestId) {
        this.requestTag = requestTag;
        this.requestId = requestId;
    }

    public void onLoadFailed() {
        adapter.hideProgress();
    }

    public RecyclerView.Adapter getRecyclerView() {
        return adapter;
    }

    public void saveState(Bundle outState) {
        adapter.saveState(outState);
    }
}
