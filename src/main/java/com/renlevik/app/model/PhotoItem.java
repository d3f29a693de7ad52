/*
 * Parcelable photo source that gives whether its image is on disk, its URL and its click action.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.os.Parcelable;

public interface PhotoItem extends Parcelable {
    boolean isFromDisk();
    String providePhotoUrl();
    void handleClick(Context context);
}
