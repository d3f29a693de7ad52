/*
 * Holds a user's store items plus one recommended item that Gson reads from the "payload" key.
 * Both are parceled, the array first and the single item after it.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserStoreItemList implements Parcelable {
    public StoreItem[] list;

    @SerializedName("payload")
    public StoreItem recommendation;

    /**
     * Must read in the order writeToParcel writes: the typed array first, then the recommendation.
     */
    protected UserStoreItemList(Parcel in) {
        list = in.createTypedArray(StoreItem.CREATOR);
        recommendation = in.readParcelable(StoreItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Either value may be null, since writeTypedArray and writeParcelable both encode null.
        parcel.writeTypedArray(list, i);
        parcel.writeParcelable(recommendation, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStoreItemList> CREATOR = new Creator<UserStoreItemList>() {
        @Override
        public UserStoreItemList createFromParcel(Parcel in) {
            return new UserStoreItemList(in);
        }

        @Override
        public UserStoreItemList[] newArray(int size) {
            return new UserStoreItemList[size];
        }
    };
}
