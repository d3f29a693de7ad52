// Stand-in for Telegram's VideoEditedInfo (org.telegram.messenger.VideoEditedInfo): the facts of a
// picked video that travel with a video message, under the obfuscated field names the code uses.
package org.telegram.messenger;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEditedInfo implements Parcelable {

    /** Rotation of the video in degrees (0, 90, 180, 270). */
    public int e;
    /** Width of the original video. */
    public int h;
    /** Height of the original video. */
    public int i;
    /** Path of the original video file, which cleanup never deletes. */
    public String k;
    /** Path of the converted file, null until the video is converted. */
    public String l;
    /** Media store id of the original video (its thumbnail is "video://" + m). */
    public long m;

    public VideoEditedInfo() {
    }

    protected VideoEditedInfo(Parcel in) {
        e = in.readInt();
        h = in.readInt();
        i = in.readInt();
        k = in.readString();
        l = in.readString();
        m = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(e);
        dest.writeInt(h);
        dest.writeInt(i);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeLong(m);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoEditedInfo> CREATOR = new Creator<VideoEditedInfo>() {
        @Override
        public VideoEditedInfo createFromParcel(Parcel in) {
            return new VideoEditedInfo(in);
        }

        @Override
        public VideoEditedInfo[] newArray(int size) {
            return new VideoEditedInfo[size];
        }
    };
}
