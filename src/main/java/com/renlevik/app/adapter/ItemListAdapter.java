/*
 * Holds a RecyclerView adapter's rows in a public ArrayList and notifies the view after each
 * change. Bulk additions refresh the whole list, and one overload can skip that through its notify
 * flag. addItem notifies a single insertion at the end and returns that index.
 */
package com.renlevik.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class ItemListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public ArrayList<T> items = new ArrayList<>();

    public void addItems(T[] addedItems) {
        items.addAll(Arrays.asList(addedItems));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void clear(boolean notify) {
        items.clear();
        if (notify)
            notifyDataSetChanged();
    }

    public void addItems(Collection<T> addedItems, boolean notify) {
        items.addAll(addedItems);
        if (notify)
            notifyDataSetChanged();
    }

    public void addItems(Collection<T> addedItems) {
        items.addAll(addedItems);
        notifyDataSetChanged();
    }

    /**
     * Example: with three items the new one lands at index 3, which is both notified and returned.
     */
    public int addItem(T o) {
        items.add(o);
        int pos = items.size() - 1;
        notifyItemInserted(pos);
        return pos;
    }
}
