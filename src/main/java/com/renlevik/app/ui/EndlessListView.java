/*
 * ListView that asks a LoadMoreListener for more items near the bottom and shows a LoadingView
 * footer. setAdapter wraps the given adapter in a SafeAdapter (a MergeAdapter) and appends a
 * one-row PlaceholderAdapter holding the footer, which setFooterView shows or hides. The loading
 * flag blocks repeat requests until setFooterView clears it, and endOfList stops automatic
 * loading. Scroll events go to an optional delegate and also pause or resume Picasso requests
 * tagged with picassoTag.
 */
package com.renlevik.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.renlevik.app.adapter.SafeAdapter;
import com.renlevik.app.presenter.VideoPresenter;
import com.renlevik.app.view.LoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Set when a load starts. Only setFooterView clears it, so no further load fires until the
     * caller reports back.
     */
    boolean loading = false;
    /**
     * Holds the last setFooterView argument; true stops automatic loading, and setAdapter keeps
     * the footer inactive.
     */
    boolean endOfList = false;
    AbsListView.OnScrollListener delegateScrollListener;
    LoadMoreListener listener;
    LoadingView loadingView;
    PlaceholderAdapter footerAdapter;
    boolean adapterWrapped = false;
    Object picassoTag = null;

    public EndlessListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    /**
     * Manual load from a footer click. It is skipped while loadingView reports state true or a
     * load is pending; otherwise the listener gets onLoadMore(true) and the view's state is set
     * true. It needs the LoadingView that setFooterView creates.
     */
    public void loadMore() {
        if (loadingView.getState()) {
            return;
        }
        if (listener != null && !loading) {
            loading = true;
            listener.onLoadMore(true);
            loadingView.setState(true);
        }
    }

    /**
     * An IndexOutOfBoundsException during child drawing is swallowed, so that draw pass ends early
     * instead of crashing the app.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Automatic load when the last visible row reaches the end, for example first 10 plus 5
     * visible >= 15 total. It needs a non-empty adapter, endOfList false, no pending load, a
     * listener and loadingView reporting state true, and it calls onLoadMore(false).
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (delegateScrollListener != null)
            delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (getAdapter() == null || getAdapter().getCount() == 0) {

            return;
        }
        if (endOfList)
            return;
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount && !loading && listener != null) {
            if (loadingView != null && loadingView.getState()) {
                loading = true;
                listener.onLoadMore(false);
            }


        }

    }

    public interface LoadMoreListener {
        void onLoadMore(boolean manuallyClicked);
    }

    /**
     * Pauses Picasso requests tagged picassoTag while the list flings and resumes them on touch
     * scroll or idle. Any Throwable from Picasso is ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegateScrollListener != null)
            delegateScrollListener.onScrollStateChanged(view, scrollState);
        if (picassoTag != null) {
            try {
                if (scrollState != SCROLL_STATE_TOUCH_SCROLL && scrollState != SCROLL_STATE_IDLE) {
                    Picasso.with(getContext()).pauseTag(picassoTag);
                } else {

                    Picasso.with(getContext()).resumeTag(picassoTag);
                }
            } catch (Throwable t) {

            }
        }
    }

    public void setDelegateScrollListener(AbsListView.OnScrollListener listener) {
        delegateScrollListener = listener;
    }

    // disable = true removes the footer
    public void setFooterView(boolean disable) {
        // The first call creates the LoadingView, wires its click to loadMore and places it in the
        // footer slot; later calls show or hide the footer and set the view's state true. Every
        // call clears loading and stores disable in endOfList. For example, setFooterView(false)
        // after a page arrives lets the next bottom scroll load again.
        if (this.loadingView != null) {
            if (getAdapter() != null) {
                ((SafeAdapter) getAdapter()).setActive(footerAdapter, !disable);
                loadingView.setState(true);
            }
        } else {
            loadingView = new LoadingView(this.getContext());
            this.loadingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });


            if (footerAdapter != null) {
                footerAdapter.setView(loadingView);
                if (getAdapter() != null)
                    ((SafeAdapter) getAdapter()).setActive(footerAdapter, !disable);
            }
        }

        loading = false;
        endOfList = disable;

    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a prior setFooterView, which creates loadingView.
     */
    public void setLoadingNotice(int res) {
        loadingView.setLoadingNotice(res);
    }

    public void setLoadingNoticeVisibility(boolean shown) {
        loadingView.setLoadingNoticeVisibility(shown);
    }

    public void setPicassoTag(Object tag) {
        picassoTag = tag;
    }

    /**
     * A null adapter still installs a SafeAdapter that holds only the footer.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        MergeAdapter safeAdapter;
        if (adapter instanceof SafeAdapter) {
            safeAdapter = (SafeAdapter) adapter;
        } else {
            safeAdapter = new SafeAdapter();
            if (adapter != null) {
                safeAdapter.addAdapter(adapter);
            }
        }
        // A plain adapter always gets the footer; a later SafeAdapter passed in will not get one.
        if (!adapterWrapped || !(adapter instanceof SafeAdapter)) {
            footerAdapter = new PlaceholderAdapter(loadingView);
            safeAdapter.addAdapter(footerAdapter);
            safeAdapter.setActive(footerAdapter, !endOfList);
            adapterWrapped = true;
        }
        super.setAdapter(safeAdapter);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public EndlessListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }


    public void setVideoPresenter(VideoPresenter videoPresenter) {

    }

    /**
     * One-slot adapter that carries the footer view inside the merged adapter. Each row has its
     * own view type and every row is disabled, so the footer never fires an item click; taps reach
     * it only through its own click listener. The slot may start null and is filled once by
     * setView; getView on an empty slot reaches newView2, which throws.
     */
    private static class PlaceholderAdapter extends BaseAdapter {

        private List<View> views = null;

        public PlaceholderAdapter(View view) {
            views = new ArrayList<View>(1);
            views.add(view);
        }

        public boolean isPlaceholder() {
            return (views.get(0) == null);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object getItem(int position) {
            return views.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = views.get(position);
            return v != null ? v : newView2(position, parent);
        }

        public void setView(View view) {
            if (!isPlaceholder())
                return;

            views.set(0, view);
        }

        protected View newView2(int position, ViewGroup parent) {
            throw new RuntimeException("You must override newView()!");
        }

    }

}
