// Stand-in for SimpleCropView's bitmap helper (com.isseiaoki.simplecropview.a.a_2): scales a
// bitmap to the given size.
package com.isseiaoki.simplecropview.a;

import android.graphics.Bitmap;

public class a_2 {

    public static Bitmap a(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
