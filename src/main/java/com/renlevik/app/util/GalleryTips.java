package com.renlevik.app.util;

import c.l.a.g_2;

public class GalleryTips {

    /**
     * Uses the "galleryTipDialogCount" key, and any reader of this value needs the same key.
     */
    public static void recordGalleryTipShown() {
        g_2.b("galleryTipDialogCount");
    }
}
