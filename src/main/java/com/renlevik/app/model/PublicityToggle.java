package com.renlevik.app.model;

import c.i.b.x.SerializedName;

/**
 * Response flag for whether the account is private.
 */
public class PublicityToggle extends Success {
   @SerializedName("pa")
   public boolean privateAccount;
}
