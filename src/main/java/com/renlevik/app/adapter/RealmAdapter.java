/*
 * Shows a live Realm query result in a RecyclerView and turns Realm change sets into fine-grained
 * adapter notifications.
 */
package com.renlevik.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

public abstract class RealmAdapter<T extends RealmModel, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements OrderedRealmCollectionChangeListener<RealmResults<T>> {
    RealmResults<T> data;

    public RealmAdapter(RealmResults<T> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onChange(RealmResults<T> snapshot, OrderedCollectionChangeSet changeSet) {
        // The snapshot passed in replaces the stored results before notifying, so later binds read
        // the new data.
        this.data = snapshot;
        if (changeSet == null) {
            // The whole data set has been updated. No detailed change information is available.
            notifyDataSetChanged();
            return;
        }
        // For deletions, the adapter has to be notified in reverse order.
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        // Deletion ranges index the old list; removing from the last range first keeps the start
        // indices of earlier ranges valid. Example: with ranges at 2 and 10, the one at 10 is
        // removed first, then the one at 2.
        for (int range = deletions.length - 1; range >= 0; range--) {
            OrderedCollectionChangeSet.Range r = deletions[range];
            notifyItemRangeRemoved(r.startIndex, r.length);
        }

        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
        // Insertions and changes are then reported in ascending order against the new list.
        for (OrderedCollectionChangeSet.Range r : insertions) {
            notifyItemRangeInserted(r.startIndex, r.length);
        }

        OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
        for (OrderedCollectionChangeSet.Range r : modifications) {
            notifyItemRangeChanged(r.startIndex, r.length);
        }
    }


}
