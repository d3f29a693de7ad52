/*
 * Gson-mapped radar sale offer: action strings for messages and accounts, a DirectSaleItem array
 * for each, an optional special offer, a messages-per-day count for accounts, and flags. The
 * parcel order is not the declaration order. It writes the two arrays first, then the two strings,
 * the offer, the int, two flag bytes and the last string, and the constructor mirrors that
 * sequence exactly.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RadarSaleData implements Parcelable {
    @SerializedName("ma")
    public String messageAction;
    @SerializedName("aa")
    public String accountAction;
    @SerializedName("mis")
    public DirectSaleItem[] messageItems;
    @SerializedName("ais")
    public DirectSaleItem[] accountItems;
    @SerializedName("so")
    public DirectSaleItem specialOffer;
    @SerializedName("ampd")
    public int accountMessagesPerDay;
    @SerializedName("soo")
    public boolean specialOfferOnly;
    @SerializedName("t_m98_e")
    public boolean testMehr98Enable;
    @SerializedName("t_m98_nud")
    public String testMehr98NewUsersDisplay;

    protected RadarSaleData(Parcel in) {
        // createTypedArray gives back null for an array written as null, matching
        // writeTypedArray's null marker.
        messageItems = in.createTypedArray(DirectSaleItem.CREATOR);
        accountItems = in.createTypedArray(DirectSaleItem.CREATOR);
        messageAction = in.readString();
        accountAction = in.readString();
        specialOffer = in.readParcelable(DirectSaleItem.class.getClassLoader());
        accountMessagesPerDay = in.readInt();
        // Each boolean travels as one byte, 1 or 0, and is read in the same position it was
        // written.
        specialOfferOnly = in.readByte() != 0;
        testMehr98Enable = in.readByte() != 0;
        testMehr98NewUsersDisplay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(messageItems, flags);
        dest.writeTypedArray(accountItems, flags);
        dest.writeString(messageAction);
        dest.writeString(accountAction);
        dest.writeParcelable(specialOffer, flags);
        dest.writeInt(accountMessagesPerDay);
        dest.writeByte((byte) (specialOfferOnly ? 1 : 0));
        dest.writeByte((byte) (testMehr98Enable ? 1 : 0));
        dest.writeString(testMehr98NewUsersDisplay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarSaleData> CREATOR = new Creator<RadarSaleData>() {
        @Override
        public RadarSaleData createFromParcel(Parcel in) {
            return new RadarSaleData(in);
        }

        @Override
        public RadarSaleData[] newArray(int size) {
            return new RadarSaleData[size];
        }
    };
}
