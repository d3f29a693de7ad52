/*
 * Carries two groups of ad settings, `resana` and `tapsell`, each a boolean switch plus integer
 * chances for radar, pv, group, conversation and explore, and a shared conversationPeriodTime. It
 * moves them through an Android Parcel on top of the fields AppConfigurationBase handles.
 * writeToParcel lets the base class write first and then appends these values, and the Parcel
 * constructor reads them back in exactly that order, so the two lists must always be changed
 * together.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdConfiguration extends AppConfigurationBase implements Parcelable {
    public boolean resana;
    public int resanaRadarChance;
    public int resanaPvChance;
    public int resanaGroupChance;
    public int resanaConversationChance;
    public int resanaExploreChance;

    public boolean tapsell;
    public int tapsellRadarChance;
    public int tapsellPvChance;
    public int tapsellGroupChance;
    public int tapsellConversationChance;
    public int tapsellExploreChance;

    public int conversationPeriodTime;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first because the Parcel constructor calls super(in) before
        // reading anything else; writing in a different order would shift every later value.
        super.writeToParcel(dest, flags);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.resana ? (byte) 1 : (byte) 0);
        dest.writeInt(this.resanaRadarChance);
        dest.writeInt(this.resanaPvChance);
        dest.writeInt(this.resanaGroupChance);
        dest.writeInt(this.resanaConversationChance);
        dest.writeInt(this.resanaExploreChance);
        dest.writeByte(this.tapsell ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tapsellRadarChance);
        dest.writeInt(this.tapsellPvChance);
        dest.writeInt(this.tapsellGroupChance);
        dest.writeInt(this.tapsellConversationChance);
        dest.writeInt(this.tapsellExploreChance);
        dest.writeInt(this.conversationPeriodTime);
    }

    protected AdConfiguration(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        this.resana = in.readByte() != 0;
        this.resanaRadarChance = in.readInt();
        this.resanaPvChance = in.readInt();
        this.resanaGroupChance = in.readInt();
        this.resanaConversationChance = in.readInt();
        this.resanaExploreChance = in.readInt();
        this.tapsell = in.readByte() != 0;
        this.tapsellRadarChance = in.readInt();
        this.tapsellPvChance = in.readInt();
        this.tapsellGroupChance = in.readInt();
        this.tapsellConversationChance = in.readInt();
        this.tapsellExploreChance = in.readInt();
        this.conversationPeriodTime = in.readInt();
    }

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<AdConfiguration> CREATOR = new Creator<AdConfiguration>() {
        @Override
        public AdConfiguration createFromParcel(Parcel source) {
            return new AdConfiguration(source);
        }

        @Override
        public AdConfiguration[] newArray(int size) {
            return new AdConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
