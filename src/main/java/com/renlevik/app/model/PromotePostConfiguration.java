/*
 * Configuration object that adds one float array, profileTutorialChances, to AppConfigurationBase
 * and parcels it after the base class's fields.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotePostConfiguration extends AppConfigurationBase implements Parcelable {
   public float[] profileTutorialChances;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeFloatArray(this.profileTutorialChances);
   }

   /**
    * This is the only declared constructor, so Java provides no no-arg one. It reads the base
    * fields through super(in) before the array, matching writeToParcel.
    */
   protected PromotePostConfiguration(Parcel in) {
      super(in);
      this.profileTutorialChances = in.createFloatArray();
   }

   public static final Parcelable.Creator<PromotePostConfiguration> CREATOR = new Parcelable.Creator<PromotePostConfiguration>() {
      public PromotePostConfiguration createFromParcel(Parcel source) {
         return new PromotePostConfiguration(source);
      }

      public PromotePostConfiguration[] newArray(int size) {
         return new PromotePostConfiguration[size];
      }
   };
}
