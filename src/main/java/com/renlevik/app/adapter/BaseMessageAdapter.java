package com.renlevik.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Realm adapter that a chat screen hands to MessageBaseActivity as its message list adapter.
 */
public abstract class BaseMessageAdapter<T extends RealmModel> extends RealmAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Rows use the plain RecyclerView.ViewHolder type, so subclasses can mix several row types.
     */
    public BaseMessageAdapter(RealmResults<T> data) {
        super(data);
    }
}
