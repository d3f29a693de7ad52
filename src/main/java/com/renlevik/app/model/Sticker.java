/*
 * A sticker shown as a photo item: its image URL comes from the cpic key, and it belongs to the
 * set in setId. Clicking it posts a StickerEvent on the default EventBus, and whether that event
 * marks the sticker consumable depends on a set id kept in Hawk storage. It is parceled as id,
 * image and setId.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import com.renlevik.app.event.StickerEvent;

public class Sticker implements PhotoItem, Parcelable {

    public long id;

    @SerializedName("cpic")
    public String image;

    @SerializedName("stickerSetId")
    public long setId;

    @Override
    public boolean isFromDisk() {
        return false;
    }

    @Override
    public void handleClick(Context context) {

        // a sticker from the set stored as not owned is posted as not consumable
        boolean isConsumable = true;
        // The contains check keeps Hawk.get from running when no set was stored. The stored Long
        // is unboxed to compare with setId: stored 42 with setId 42 makes isConsumable false,
        // while setId 7 leaves it true.
        if (Hawk.contains("NOT_OWNED_STICKER_STORE_ITEM_ID")) {
            long unOwnedSetId = (Long) Hawk.get("NOT_OWNED_STICKER_STORE_ITEM_ID");
            if (setId == unOwnedSetId)
                isConsumable = false;
        }

        StickerEvent stickerEvent = new StickerEvent(isConsumable, this);
        de.greenrobot.event.EventBus.getDefault().post(stickerEvent);
    }

    @Override
    public String providePhotoUrl() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.image);
        dest.writeLong(this.setId);
    }

    protected Sticker(Parcel in) {
        this.id = in.readLong();
        this.image = in.readString();
        this.setId = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
