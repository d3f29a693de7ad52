// Stand-in for NoCropper's BitmapResult (com.fenchtose.nocropper.BitmapResult): the result of a
// crop; a() is getBitmap.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public class BitmapResult {

    private final Bitmap bitmap;

    BitmapResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
