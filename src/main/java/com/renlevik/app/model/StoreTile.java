/*
 * A store tile that links to a target, mapped from JSON and carried through Parcels. getPage picks
 * the tile's screen from targetType, falling back to categoryType, and getPageForCategory maps a
 * category string to a page constant, a mapping StoreItem reuses. The Parcel order is id, title,
 * cover, coverWidth, coverHeight, targetId, targetType, categoryType.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StoreTile implements Parcelable {

    /**
     * The targetType values that getPage recognises.
     */
    public static final String TARGET_TYPE = "CATEGORY_TYPE";
    public static final String TARGET_USER = "CATEGORY_TYPE_OWNED";
    public static final String TARGET_CATEGORY = "CATEGORY";
    public static final String TARGET_ITEM = "ITEM";
    public static final String TARGET_LIST = "LIST";


    /**
     * Page codes returned by the getPage methods; -1 means no page.
     */
    public static final int PAGE_MAIN = 1;
    public static final int PAGE_LIST = 2;
    public static final int PAGE_ITEM = 3;
    public static final int PAGE_COIN = 4;
    public static final int PAGE_FREE_COIN = 5;
    public static final int PAGE_DIALOG = 6;


    public long id;
    public String title;
    @SerializedName("cpic")
    public String cover;
    @SerializedName("cwidth")
    public int coverWidth;
    @SerializedName("cheight")
    public int coverHeight;
    @SerializedName("ctype")
    public String categoryType;
    @SerializedName("tid")
    public long targetId;
    @SerializedName("ttype")
    public String targetType;

    public StoreTile() {}

    public static int getPageForCategory(String category) {

            // Null is checked first because a switch on a null String throws NullPointerException.
            if (category == null)
                return -1;

            switch (category) {
                case StoreItem.GROUP_PROMOTE:
                case StoreItem.GROUP_SPECIAL:
                case StoreItem.GROUP_CREATION:
                case StoreItem.PROFILE_DECOR:
                case StoreItem.PROFILE_COVER:
                case StoreItem.PROFILE_VIEWS:
                case StoreItem.NEARBY_GHOST:
                case StoreItem.FIND_UNFOLLOW:
                case StoreItem.BEYOND_NEARBY:
                case StoreItem.CHANGE_USERNAME:
                case StoreItem.CHECK_FOLLOW_BACK:
                    return PAGE_DIALOG;

                case StoreItem.STICKER:
                    return PAGE_ITEM;
            }

        // Reached for any category string the switch does not list.
        return -1;
    }

    public int getPage() {
        // With no targetType but a categoryType, the tile is treated as CATEGORY_TYPE. That value
        // is stored in the field, so a later writeToParcel carries it. If both are null, the
        // result is -1.
        if (targetType == null)
            if (categoryType == null)
                return -1;
            else
                targetType = TARGET_TYPE;

        int page = -1;
        // Each target type sets an interim page. ITEM returns at once with its category's page;
        // for example, STICKER gives 3.
        switch (targetType) {
            case TARGET_TYPE:
                page = PAGE_MAIN;
                break;

            case TARGET_USER:
                page = PAGE_MAIN;
                break;

            case TARGET_CATEGORY:
                page = PAGE_LIST;
                break;

            case TARGET_LIST:
                page = PAGE_ITEM;
                break;

            case TARGET_ITEM:
                return getPageForCategory(categoryType);
        }

        // The main, list and item interim pages all become PAGE_LIST, and an unknown targetType
        // leaves page at -1. For example, targetType LIST sets page to 3, which then returns 2.
        switch (page) {
            case PAGE_MAIN:
            case PAGE_LIST:
            case PAGE_ITEM:
                return PAGE_LIST;
        }

        return -1;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        dest.writeLong(this.targetId);
        dest.writeString(this.targetType);
        dest.writeString(this.categoryType);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected StoreTile(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.cover = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        this.targetId = in.readLong();
        this.targetType = in.readString();
        this.categoryType = in.readString();
    }

    public static final Creator<StoreTile> CREATOR = new Creator<StoreTile>() {
        @Override
        public StoreTile createFromParcel(Parcel source) {
            return new StoreTile(source);
        }

        @Override
        public StoreTile[] newArray(int size) {
            return new StoreTile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
