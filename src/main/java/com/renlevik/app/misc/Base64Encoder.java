package com.renlevik.app.misc;

import android.util.Base64;

/**
 * Standard Base64 on one line (no line breaks), padding kept.
 */
public class Base64Encoder implements BytesEncoder {
    @Override
    public String encode(byte[] bytes) {
        // NO_WRAP leaves out the line break after every 76 characters, so the text stays on one
        // line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
