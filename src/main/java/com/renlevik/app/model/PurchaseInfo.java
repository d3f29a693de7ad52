/*
 * Success subtype that adds a single integer field, credit.
 */
package com.renlevik.app.model;

import android.os.Parcelable;

public class PurchaseInfo extends Success implements Parcelable {
   public int credit;

}
