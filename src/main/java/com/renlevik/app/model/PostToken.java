/*
 * Post subtype that adds a token string, read from the JSON key utkn and written to the parcel
 * after every Post field.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostToken extends Post implements Parcelable {

   @SerializedName("utkn")
   public String token;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.token);
   }

   /**
    * Reads Post's fields through super(in) first and then token, matching writeToParcel's order.
    */
   protected PostToken(Parcel in) {
      super(in);
      this.token = in.readString();
   }

   /**
    * Needed so that unparceling yields a PostToken with its token, not a plain Post.
    */
   public static final Parcelable.Creator<PostToken> CREATOR = new Parcelable.Creator<PostToken>() {
      public PostToken createFromParcel(Parcel source) {
         return new PostToken(source);
      }

      public PostToken[] newArray(int size) {
         return new PostToken[size];
      }
   };
}
