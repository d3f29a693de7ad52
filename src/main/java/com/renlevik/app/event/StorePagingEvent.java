/*
 * Store navigation event naming a page number, a StoreTile or a StoreItem, with each constructor
 * setting one of them (plus isSuggestion for a tile). It implements Parcelable so the event can be
 * written to a Parcel and rebuilt from one.
 */
package com.renlevik.app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.model.StoreItem;
import com.renlevik.app.model.StoreTile;

public class StorePagingEvent implements Parcelable {

    public int page;

    public StoreTile tile;
    public StoreItem item;
    /**
     * No constructor sets forceReplace, so it is assigned after creation and otherwise stays
     * false.
     */
    public boolean forceReplace = false;
    public boolean isSuggestion = false;

    /**
     * Only page is set; tile and item stay null and both flags false.
     */
    public StorePagingEvent(int page) {
        this.page = page;
    }

    public StorePagingEvent(StoreTile tile) {
        this.tile = tile;
    }

    public StorePagingEvent(StoreTile tile, boolean isSuggestion) {
        this.tile = tile;
        this.isSuggestion = isSuggestion;
    }

    public StorePagingEvent(StoreItem item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page);
        dest.writeParcelable(this.tile, flags);
        dest.writeParcelable(this.item, flags);
        // Each flag takes one byte; the Parcel constructor reads page, tile, item, forceReplace
        // and isSuggestion in this same order, and a mismatch would shift every later field.
        dest.writeByte((byte) (this.forceReplace ? 1 : 0));
        dest.writeByte((byte) (this.isSuggestion ? 1 : 0));
    }

    protected StorePagingEvent(Parcel in) {
        this.page = in.readInt();
        this.tile = in.readParcelable(StoreTile.class.getClassLoader());
        this.item = in.readParcelable(StoreItem.class.getClassLoader());
        this.forceReplace = in.readByte() != 0;
        this.isSuggestion = in.readByte() != 0;
    }

    public static final Parcelable.Creator<StorePagingEvent> CREATOR = new Parcelable.Creator<StorePagingEvent>() {
        @Override
        public StorePagingEvent createFromParcel(Parcel source) {
            return new StorePagingEvent(source);
        }

        @Override
        public StorePagingEvent[] newArray(int size) {
            return new StorePagingEvent[size];
        }
    };
}
