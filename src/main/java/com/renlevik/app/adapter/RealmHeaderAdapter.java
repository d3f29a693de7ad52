/*
 * Adds an optional header row at position 0 in front of the Realm results, shown whenever the
 * subclass's hasHeader returns true. While the header is present, every position, view type, item
 * id and Realm change range is shifted by one. Data positions are handed to the subclass through
 * toDataPosition. updateHeader must be called after hasHeader's answer changes, so the header row
 * is inserted, removed or refreshed.
 */
package com.renlevik.app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.OrderedCollectionChangeSet;

public abstract class RealmHeaderAdapter<T extends RealmModel, V extends RecyclerView.ViewHolder> extends RealmAdapter<T, RecyclerView.ViewHolder> {
    /**
     * The header view type; data types from getItemViewTypeAt must not equal it.
     */
    private static final int TYPE_HEADER = 134431;
    /**
     * The header state last reported to the RecyclerView, compared with hasHeader in updateHeader.
     */
    boolean headerShown = false;

    public RealmHeaderAdapter(RealmResults<T> data) {
        super(data);
    }

    @Override
    public void onChange(RealmResults<T> data, OrderedCollectionChangeSet changeSet) {
        // Without a header, Realm indices equal adapter positions and the base handling applies.
        if (!hasHeader()) {
            super.onChange(data, changeSet);
            return;
        }

        this.data = data;
        if (changeSet == null) {
            notifyDataSetChanged();
            return;
        }
        // For deletions, the adapter has to be notified in reverse order.
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        for (int range = deletions.length - 1; range >= 0; range--) {
            OrderedCollectionChangeSet.Range r = deletions[range];
            // Example: with the header shown, a Realm deletion at index 2 of length 3 removes
            // adapter rows 3 to 5.
            notifyItemRangeRemoved(r.startIndex + 1, r.length);
        }

        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
        for (OrderedCollectionChangeSet.Range r : insertions) {
            notifyItemRangeInserted(r.startIndex + 1, r.length);
        }

        OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
        for (OrderedCollectionChangeSet.Range r : modifications) {
            notifyItemRangeChanged(r.startIndex + 1, r.length);
        }
    }

    int getItemViewTypeAt(int position) {
        return 0;
    }

    abstract boolean hasHeader();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_HEADER) {
            return createHeaderViewHolder(viewGroup);
        }
        return createItemViewHolder(viewGroup, i);
    }

    abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == TYPE_HEADER)
            bindHeader(viewHolder);
        else
            bindItemViewHolder((V) viewHolder, toDataPosition(i));
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0 && hasHeader())
            return TYPE_HEADER;

        return getItemViewTypeAt(toDataPosition(i));
    }

    int toDataPosition(int i) {
        // With a header, adapter position 1 is data index 0; without one, positions pass through
        // unchanged.
        return i - (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasHeader() ? 1 : 0);
    }

    public abstract V createItemViewHolder(ViewGroup viewGroup, int i);

    public abstract void bindItemViewHolder(V itemViewHolder, int i);

    abstract void bindHeader(RecyclerView.ViewHolder viewHolder);

    abstract long getItemIdAt(int i);

    @Override
    public long getItemId(int i) {
        if (i == 0 && hasHeader())
            return -1L;

        return getItemIdAt(toDataPosition(i));
    }

    public void updateHeader() {
        boolean oldHeaderShown = headerShown;

        headerShown = hasHeader();
        // A newly shown header inserts row 0, a newly hidden one removes it, and one still shown
        // is rebound; if it stays hidden, nothing is notified.
        if (headerShown && !oldHeaderShown)
            notifyItemInserted(0);
        else if (!headerShown && oldHeaderShown)
            notifyItemRemoved(0);
        else if (headerShown)
            notifyItemChanged(0);
    }
}
