/*
 * Holds store and billing-service settings and can travel through a Parcel, for example in Intent
 * extras. writeToParcel and the Parcel constructor read and write the same seven values in the
 * same order, with each boolean stored as one byte, 1 or 0.
 */
package com.renlevik.app.iapUtil;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketPurchaseParams implements Parcelable {

    public String store;
    public boolean billingEnabled;
    public boolean debugMode;
    public String serviceAction;
    public String servicePackage;
    public String publicKey;
    public String source;

    /**
     * The read order must match writeToParcel exactly, or every later field receives the wrong
     * value.
     */
    protected MarketPurchaseParams(Parcel in) {
        store = in.readString();
        billingEnabled = in.readByte() != 0;
        debugMode = in.readByte() != 0;
        serviceAction = in.readString();
        servicePackage = in.readString();
        publicKey = in.readString();
        source = in.readString();
    }

    /**
     * Android's Parcelable contract uses this CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<MarketPurchaseParams> CREATOR = new Creator<MarketPurchaseParams>() {
        @Override
        public MarketPurchaseParams createFromParcel(Parcel in) {
            return new MarketPurchaseParams(in);
        }

        @Override
        public MarketPurchaseParams[] newArray(int size) {
            return new MarketPurchaseParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeByte((byte) (billingEnabled ? 1 : 0));
        dest.writeByte((byte) (debugMode ? 1 : 0));
        dest.writeString(serviceAction);
        dest.writeString(servicePackage);
        dest.writeString(publicKey);
        dest.writeString(source);
    }

    public MarketPurchaseParams() {
    }

    /**
     * Fills in the Google Play store name, the billing bind action and the package. debugMode
     * keeps its default of false.
     */
    public static MarketPurchaseParams createGooglePlayParams() {
        MarketPurchaseParams params = new MarketPurchaseParams();
        params.store = "googlePlay";
        params.billingEnabled = true;
        params.serviceAction = "com.android.vending.billing.InAppBillingService.BIND";
        params.servicePackage = "com.android.vending";
        params.publicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
        params.source = "googlePlay";
        return params;
    }
}
