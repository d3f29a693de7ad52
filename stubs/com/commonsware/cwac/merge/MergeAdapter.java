// Stand-in for CWAC MergeAdapter (com.commonsware.cwac.merge.MergeAdapter): one ListAdapter made
// of several adapters shown one after another; a piece can be switched off with setActive.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private final ArrayList<ListAdapter> pieces = new ArrayList<>();
    private final ArrayList<Boolean> active = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        active.add(true);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void setActive(ListAdapter adapter, boolean isActive) {
        int index = pieces.indexOf(adapter);
        if (index >= 0 && active.get(index) != isActive) {
            active.set(index, isActive);
            notifyDataSetChanged();
        }
    }

    /** The active pieces, in order. */
    protected List<ListAdapter> getPieces() {
        ArrayList<ListAdapter> result = new ArrayList<>(pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            if (active.get(i)) {
                result.add(pieces.get(i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : getPieces()) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        List<ListAdapter> activePieces = getPieces();
        for (ListAdapter piece : pieces) {
            if (activePieces.contains(piece)) {
                int size = piece.getCount();
                if (position < size) {
                    int type = piece.getItemViewType(position);
                    return type < 0 ? type : typeOffset + type;
                }
                position -= size;
            }
            typeOffset += piece.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}
