/*
 * Carries a type code and a coin count, either as JSON through serialize or as a Parcel of two
 * ints.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.request.JsonUtil;

public class CoinsData implements Parcelable {
    /**
     * New instances start with type 7 and zero coins; the Parcel constructor overwrites both.
     */
    public int type = 7;
    public int coins = 0;

    public CoinsData() {
    }

    /**
     * Returns this object's JSON form from JsonUtil.toJson.
     */
    public String serialize() {
        return JsonUtil.toJson(this);
    }

    protected CoinsData(Parcel in) {
        type = in.readInt();
        coins = in.readInt();
    }

    public static final Creator<CoinsData> CREATOR = new Creator<CoinsData>() {
        @Override
        public CoinsData createFromParcel(Parcel in) {
            return new CoinsData(in);
        }

        @Override
        public CoinsData[] newArray(int size) {
            return new CoinsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(coins);
    }
}
