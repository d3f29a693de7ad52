/*
 * Counts gallery tip displays by incrementing a Hawk value that starts at zero.
 */
package com.renlevik.app.util;

import com.orhanobut.hawk.Hawk;

public class GalleryTips {

    public static void recordGalleryTipShown() {
        int count = Hawk.get("galleryTipDialogCount", 0);
        Hawk.put("galleryTipDialogCount", count + 1);
    }
}
