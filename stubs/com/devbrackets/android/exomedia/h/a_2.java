// Stand-in for ExoMedia's DeviceUtil (com.devbrackets.android.exomedia.h.a_2): b(context) tells
// whether the device can use ExoPlayer (API 16 and up).
package com.devbrackets.android.exomedia.h;

import android.content.Context;
import android.os.Build;

public class a_2 {

    public boolean b(Context context) {
        return Build.VERSION.SDK_INT >= 16;
    }
}
