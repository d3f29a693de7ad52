/*
 * Fixes the number of extra rows before the data at zero or one, switched by footerEnabled;
 * getFooterCount is final, so subclasses cannot change that.
 */
package com.renlevik.app.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressFooterAdapter<V extends Parcelable, T extends RecyclerView.ViewHolder> extends EndlessAdapter<V, T> {

    boolean footerEnabled = false;

    public ProgressFooterAdapter(Bundle state) {
        super(state);
    }

    public ProgressFooterAdapter(Bundle state, String key) {
        super(state, key);
    }

    @Override
    public final int getFooterCount() {
        return footerEnabled ? 1 : 0;
    }

}
