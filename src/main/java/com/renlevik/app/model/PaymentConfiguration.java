/*
 * Configuration with three yes/no switches and one try count, parcelled after the
 * AppConfigurationBase fields.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentConfiguration extends AppConfigurationBase implements Parcelable {
    public boolean payFirst;
    public boolean switchToPayIfBindProblem;
    public boolean switchToPayIfBadResponse;
    public int switchToPayAfterSetupTries;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and the int is written
        // last. The reader treats any nonzero byte as true.
        dest.writeByte(this.payFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.switchToPayIfBindProblem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.switchToPayIfBadResponse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.switchToPayAfterSetupTries);
    }

    /**
     * super(in) must run first so that the base fields are consumed before these four values are
     * read.
     */
    protected PaymentConfiguration(Parcel in) {
        super(in);
        this.payFirst = in.readByte() != 0;
        this.switchToPayIfBindProblem = in.readByte() != 0;
        this.switchToPayIfBadResponse = in.readByte() != 0;
        this.switchToPayAfterSetupTries = in.readInt();
    }

    public static final Parcelable.Creator<PaymentConfiguration> CREATOR = new Parcelable.Creator<PaymentConfiguration>() {
        @Override
        public PaymentConfiguration createFromParcel(Parcel source) {
            return new PaymentConfiguration(source);
        }

        @Override
        public PaymentConfiguration[] newArray(int size) {
            return new PaymentConfiguration[size];
        }
    };
}
