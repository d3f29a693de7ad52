/*
 * Success result carrying a contact count, parcelled as the count followed by three inherited
 * status fields.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsResponse extends Success implements Parcelable {
    /**
     * Stays zero unless set.
     */
    public int count = 0;

    public ContactsResponse() {
    }

    /**
     * Order is count, success byte, errorCode, then localizedMessage, matching writeToParcel.
     * Reordering one side alone misreads every later field.
     */
    private ContactsResponse(Parcel in) {
        count = in.readInt();
        success = in.readByte() != 0;
        errorCode = in.readInt();
        localizedMessage = in.readString();
    }

    public static final Creator<ContactsResponse> CREATOR = new Creator<ContactsResponse>() {
        @Override
        public ContactsResponse createFromParcel(Parcel in) {
            return new ContactsResponse(in);
        }

        @Override
        public ContactsResponse[] newArray(int size) {
            return new ContactsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeByte(success ? (byte) 1 : 0);
        dest.writeInt(errorCode);
        dest.writeString(localizedMessage);
    }
}
