/*
 * Success response holding one flag, privateAccount, read from the JSON key pa.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class PublicityToggle extends Success {
   @SerializedName("pa")
   public boolean privateAccount;
}
