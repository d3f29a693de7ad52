/*
 * Merges list adapters like its base class but never fails in getPieces.
 */
package com.renlevik.app.adapter;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SafeAdapter extends com.commonsware.cwac.merge.MergeAdapter {
    @Override
    protected List<ListAdapter> getPieces() {
        List<ListAdapter> result = null;
        try {
            result = super.getPieces();
        } catch (Throwable e) {
        }

        // Any error, or a null result, yields an empty list.
        return result == null ? new ArrayList<ListAdapter>() : result;
    }
}
