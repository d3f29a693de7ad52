/*
 * Extends the list adapter with optional extra rows placed before the data and a trailing loading
 * row that asks a listener for more data whenever it is bound. Adapter positions run footers
 * first, then data rows, then the loading row while the list has not ended. getItemViewType,
 * getItemId and onBindViewHolder all translate positions with this layout and pass data indices to
 * the subclass. The flags ended, progressShown and shouldLoad control the loading row and can be
 * saved into and restored from a Bundle under keys prefixed by stateKey.
 */
package com.renlevik.app.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.view.SimpleLoadingView;

import java.util.ArrayList;

public abstract class EndlessAdapter<T extends Parcelable, V extends RecyclerView.ViewHolder> extends ItemListAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Reserved view types; subclass types from getItemViewTypeAt must avoid 123321 and the range
     * starting at 134431, which holds one value per footer.
     */
    private static final int TYPE_LOADING = 123321;
    private static final int TYPE_FOOTER = 134431;
    boolean ended = false;
    boolean progressShown = true;
    OnLoadMoreListener loadMoreListener;
    boolean shouldLoad = true;
    String stateKey;

    public EndlessAdapter(Bundle state) {
        this(state, null);

    }

    /**
     * With a null key the class name is the prefix, so two adapters of one class restoring from
     * the same Bundle share their saved flags unless they are given distinct keys.
     */
    public EndlessAdapter(Bundle state, String key) {
        if (key == null)
            this.stateKey = getClass().getName();
        else
            this.stateKey = key;

        this.items = new ArrayList<>();

        if (state == null)
            return;

        ended = state.getBoolean(stateKey + "Ended", false);
        progressShown = state.getBoolean(stateKey + "Progress", true);
        shouldLoad = state.getBoolean(stateKey + "ShouldLoad", true);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public abstract V createItemViewHolder(ViewGroup viewGroup, int viewType);

    protected void onLoadingViewCreated(SimpleLoadingView loadingView) {

    }

    protected void onLoadingViewBound(SimpleLoadingView loadingView) {
    }

    /**
     * Returns null by default; a subclass that reports footers supplies their holders here.
     */
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    public abstract void bindItemViewHolder(V viewHolder, int i);

    protected void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: one footer, two data rows and not ended gives 4 positions: 0 is the footer, 1
        // and 2 are data, 3 is loading.
        if (!ended)
            count += 1;
        return count + getFooterCount();
    }

    protected int toFooterViewType(int position) {
        return position + TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        int footerSize = getFooterCount();

        if (type == TYPE_LOADING)
            return -1L;
        if (isFooterType(type)) {
            // -2 - necessary -1 reserved for loading
            return -2 - type + TYPE_FOOTER;
        }

        // Default data ids are -3 and below (index 0 gives -3), so they never clash with -1 for
        // loading or with -2 minus the index for footers.
        return getItemIdAt(position - footerSize);
    }

    public long getItemIdAt(int position) {
        return -position - 3;
    }

    @Override
    public final int getItemViewType(int position) {
        int footerSize = getFooterCount();
        // Footer positions are checked first, so the loading-row test only sees positions past
        // them.
        if (footerSize > 0 && position < footerSize)
            return toFooterViewType(position);

        if (position == getItemCount() - 1 && !ended)
            return TYPE_LOADING;

        return getItemViewTypeAt(position - footerSize);
    }

    public int getItemViewTypeAt(int position) {
        return 0;
    }

    protected boolean isFooterType(int type) {
        return (type >= TYPE_FOOTER
                && type < TYPE_FOOTER + getFooterCount());
    }

    // number of extra items shown before the data items
    public int getFooterCount() {
        return 0;
    }

    /**
     * Also reports the loading row, so callers can treat every non-data position alike.
     */
    public boolean isFooterPosition(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOADING) {
            return true;
        }

        return isFooterType(type);
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * Data rows sit after the footers, so the insertion is notified at the row's adapter position.
     */
    @Override
    public int addItem(T o) {
        items.add(o);
        int pos = items.size() - 1;
        notifyItemInserted(getFooterCount() + pos);
        return pos;
    }

    /**
     * Clears without its own notify, then restores the loading row and issues a single full
     * refresh.
     */
    public void reset() {
        clear(false);
        ended = false;
        progressShown = true;
        notifyDataSetChanged();
    }

    public void saveState(Bundle st) {
        st.putBoolean(stateKey + "Ended", ended);
        st.putBoolean(stateKey + "Progress", progressShown);
        st.putBoolean(stateKey + "ShouldLoad", shouldLoad);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        if (type == TYPE_LOADING) {
            ((LoadingViewHolder) viewHolder).bindLoading();
            // Automatic loading happens only while progress is shown and shouldLoad is set; after
            // hideProgress the row waits for a tap.
            if (loadMoreListener != null && progressShown && shouldLoad)
                loadMoreListener.onLoadMore(false);

        } else if (isFooterType(type))
            bindFooterViewHolder(viewHolder, type);
        else
            bindItemViewHolder((V) viewHolder, i - getFooterCount());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_LOADING) {
            SimpleLoadingView loadingView = new SimpleLoadingView(viewGroup.getContext());
            onLoadingViewCreated(loadingView);
            return new LoadingViewHolder(loadingView);
        } else if (isFooterType(i)) {
            return createFooterViewHolder(viewGroup, i);
        } else {
            return createItemViewHolder(viewGroup, i);
        }
    }

    public void hideProgress() {
        progressShown = false;
        notifyDataSetChanged();
    }

    /**
     * Drops the loading row, so binding no longer triggers load requests.
     */
    public void markEnded() {
        ended = true;
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(boolean manual);
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleLoadingView loadingView;

        public LoadingViewHolder(SimpleLoadingView view) {
            super(view);
            loadingView = view;
            loadingView.setOnClickListener(this);
        }

        public void updateState() {
            loadingView.setState(progressShown);
        }

        public void bindLoading() {
            onLoadingViewBound(loadingView);
            updateState();
        }

        @Override
        public void onClick(View v) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(true);
                progressShown = true;
                updateState();
            }
        }
    }

}
