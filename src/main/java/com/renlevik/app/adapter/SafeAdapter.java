package com.renlevik.app.adapter;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Any failure from the parent's list is swallowed and turned into an empty list, so the result is
 * never null.
 */
public class SafeAdapter extends c.c.a.a.a_2 {
    @Override
    protected List<ListAdapter> a() {
        List<ListAdapter> result = null;
        try {
            result = super.a();
        } catch (Throwable e) {
        }

        return result == null ? new ArrayList<ListAdapter>() : result;
    }
}
