package com.renlevik.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.g0;
import io.realm.l0;
import io.realm.q;
import io.realm.r;

/**
 * Base for Realm-backed RecyclerView adapters that turn each change set into fine-grained
 * notifications.
 */
public abstract class RealmAdapter<T extends g0, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements r<l0<T>> {
    l0<T> data;

    public RealmAdapter(l0<T> data) {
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
    public void a(l0<T> snapshot, q changeSet) {
        this.data = snapshot;
        if (changeSet == null) {
            // The whole data set has been updated. No detailed change information is available.
            notifyDataSetChanged();
            return;
        }
        // For deletions, the adapter has to be notified in reverse order.
        q.a_2[] deletions = changeSet.a();
        for (int range = deletions.length - 1; range >= 0; range--) {
            q.a_2 r = deletions[range];
            notifyItemRangeRemoved(r.a, r.b);
        }

        q.a_2[] insertions = changeSet.b();
        for (q.a_2 r : insertions) {
            notifyItemRangeInserted(r.a, r.b);
        }

        q.a_2[] modifications = changeSet.d();
        for (q.a_2 r : modifications) {
            notifyItemRangeChanged(r.a, r.b);
        }
    }


}
