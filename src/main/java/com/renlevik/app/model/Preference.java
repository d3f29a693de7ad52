/*
 * One settings entry whose value goes through getValue and setValue; a SELECT entry keeps that
 * value as the integer valuesIndex. As a Parcelable it writes Success's fields first and stores
 * type as its enum ordinal.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Preference extends Success implements Parcelable {
   public String name;
   public String label;
   public String details;

   private String value;

   public String[] valuesArray;

   public int valuesIndex;

   public int destination = -1;

   public boolean local = false;

   public Type type;

   public static enum Type {
      BOOLEAN, HEADER, TITLE, SELECT, SPINNER;
   }

   public Preference() {

   }

   /**
    * For SELECT, returns valuesIndex as text and ignores value; valuesIndex 2 gives "2". Other
    * types return value as stored, which may be null.
    */
   public String getValue() {
      if (type == Type.SELECT)
         return String.valueOf(valuesIndex);
      return value;
   }

   /**
    * type must be set before this call, or a SELECT entry's index is not updated. For SELECT, a
    * null or non-numeric value makes Integer.valueOf throw NumberFormatException after value has
    * already been assigned.
    */
   public Preference setValue(String value) {
      this.value = value;
      if (type == Type.SELECT)
         valuesIndex = Integer.valueOf(value);
      return this;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.name);
      dest.writeString(this.label);
      dest.writeString(this.details);
      dest.writeString(this.value);
      dest.writeStringArray(this.valuesArray);
      dest.writeInt(this.valuesIndex);
      dest.writeInt(this.destination);
      dest.writeByte(this.local ? (byte) 1 : (byte) 0);
      // A null type is written as -1. The reader maps -1 back to null and any other number to
      // Type.values() by position, so reordering the enum constants changes what existing parcels
      // decode to.
      dest.writeInt(this.type == null ? -1 : this.type.ordinal());
   }

   protected Preference(Parcel in) {
      super(in);
      this.name = in.readString();
      this.label = in.readString();
      this.details = in.readString();
      this.value = in.readString();
      this.valuesArray = in.createStringArray();
      this.valuesIndex = in.readInt();
      this.destination = in.readInt();
      this.local = in.readByte() != 0;
      int tmpType = in.readInt();
      this.type = tmpType == -1 ? null : Type.values()[tmpType];
   }

   public static final Parcelable.Creator<Preference> CREATOR = new Parcelable.Creator<Preference>() {
      public Preference createFromParcel(Parcel source) {
         return new Preference(source);
      }

      public Preference[] newArray(int size) {
         return new Preference[size];
      }
   };
}
