/*
 * Configuration entry carrying one nested RadarSaleData. Parcelling writes the base config fields
 * first and then the sale data as a nested Parcelable, which the constructor reads using
 * RadarSaleData's class loader.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarPricingConfig extends AppConfigurationBase implements Parcelable {
    public RadarSaleData saleData;

    protected RadarPricingConfig(Parcel in) {
        super(in);
        // readParcelable returns null when null was written, so saleData can be null after a round
        // trip.
        saleData = in.readParcelable(RadarSaleData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(saleData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarPricingConfig> CREATOR = new Creator<RadarPricingConfig>() {
        @Override
        public RadarPricingConfig createFromParcel(Parcel in) {
            return new RadarPricingConfig(in);
        }

        @Override
        public RadarPricingConfig[] newArray(int size) {
            return new RadarPricingConfig[size];
        }
    };
}
